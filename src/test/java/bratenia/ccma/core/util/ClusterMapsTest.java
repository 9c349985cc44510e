/*
 * Checks that ClusterMaps.fromProfiles maps each chosen compound's cluster to its position shifted
 * by the calibration, and that it honours the selection flag and list.
 */
package bratenia.ccma.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bratenia.ccma.core.model.calibration.Calibration;
import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.profile.ProfileSet;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ClusterMapsTest {

    @Test
    void fromProfilesMapsTheSelectedCompoundsClustersToCalibratedPositions() {
        ProfileSet profiles = new ProfileSet(List.of(compound("Lactate", 1.320, 1.331), compound("Alanine", 1.320, 1.478)));
        Calibration calibration = new Calibration(0.01);

        // A calibration of 0.01 is subtracted from each cluster's second number: Lactate 1.331
        // gives 1.321 and Alanine 1.478 gives 1.468. With false and an empty list, both compounds
        // are mapped.
        assertEquals(Map.of("Alanine", 1.468, "Lactate", 1.321),
            positions(ClusterMaps.fromProfiles(calibration, profiles, false, List.of())));
        // With true, only the listed compound is mapped. The listed Lactate is a fresh Compound
        // with no clusters, yet it selects the Lactate of the profiles.
        assertEquals(Map.of("Lactate", 1.321),
            positions(ClusterMaps.fromProfiles(calibration, profiles, true, List.of(new Compound("Lactate")))));
    }

    private static Compound compound(String name, double center, double shift) {
        Compound compound = new Compound(name);
        compound.getClusters().add(new Cluster(name, center, shift));
        return compound;
    }

    private static Map<String, Double> positions(SortedMap<Cluster, Double> clusters) {
        // Keyed by compound name, with positions rounded to six decimals, so results such as 1.331
        // - 0.01 compare equal to the literal 1.321 despite floating-point error.
        return clusters.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().getCompoundName(),
            entry -> Math.round(entry.getValue() * 1e6) / 1e6));
    }
}
