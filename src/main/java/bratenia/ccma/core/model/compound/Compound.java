package bratenia.ccma.core.model.compound;

import bratenia.ccma.core.model.compound.cluster.Cluster;

import java.util.ArrayList;
import java.util.List;

/**
 * A profiled compound and its clusters.
 */
public final class Compound {

    private final String name;
    private final List<Cluster> clusters = new ArrayList<>();

    public Compound(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Cluster> getClusters() {
        return clusters;
    }

    /**
     * The shift, in ppm, this compound has for its cluster with the given center.
     */
    public double getClusterShift(double center) {
        return clusters.stream().filter(cluster -> cluster.getCenter() == center).findFirst()
            .orElseThrow().getShift();
    }
}
