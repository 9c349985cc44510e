package bratenia.ccma.core.util;

import bratenia.ccma.core.data.cnx.CnxReader;
import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.calibration.Calibration;
import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.profile.ProfileSet;

import java.nio.file.Path;
import java.util.Collection;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Builds maps from clusters to the positions, in ppm, that autofit keeps them at.
 */
public final class ClusterMaps {

    private ClusterMaps() {
    }

    /**
     * Maps each cluster of each profiled compound to its calibrated position. With selectedOnly,
     * only compounds named among the given compounds are taken.
     */
    public static SortedMap<Cluster, Double> fromProfiles(Calibration calibration, ProfileSet profiles,
        boolean selectedOnly, Collection<Compound> compounds) {
        SortedMap<Cluster, Double> clusters = new TreeMap<>();
        for (Compound compound : profiles.getCompounds()) {
            if (!selectedOnly || compounds.stream().anyMatch(c -> c.getName().equals(compound.getName()))) {
                for (Cluster cluster : compound.getClusters()) {
                    clusters.put(cluster, calibration.calibrate(cluster.getShift()));
                }
            }
        }
        return clusters;
    }

    /**
     * Reads a config file, which has the format of a spectrum file. Its clusters are mapped to
     * their positions, calibrated when a calibration is given, of the given compounds or, when
     * none are given, of all.
     *
     * @return the map, or null when the file holds no valid cluster
     */
    public static SortedMap<Cluster, Double> load(Path file, Calibration calibration, Collection<Compound> compounds) {
        ProfileSet profiles = CnxReader.checkFile(file) == ReadStatus.SUCCESS ? CnxReader.read(file).getProfiles() : null;
        if (profiles == null) {
            return null;
        }
        SortedMap<Cluster, Double> clusters = fromProfiles(calibration != null ? calibration : new Calibration(0),
            profiles, compounds != null, compounds);
        return clusters.isEmpty() ? null : clusters;
    }
}
