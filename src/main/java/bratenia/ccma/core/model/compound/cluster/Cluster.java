package bratenia.ccma.core.model.compound.cluster;

/**
 * A peak cluster of a compound: its predicted center and the shift it is profiled at, in ppm.
 * Clusters are ordered by compound name, then center.
 */
public final class Cluster implements Comparable<Cluster> {

    private final String compoundName;
    private final double center;
    private final double shift;

    public Cluster(String compoundName, double center, double shift) {
        this.compoundName = compoundName;
        this.center = center;
        this.shift = shift;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public double getCenter() {
        return center;
    }

    public double getShift() {
        return shift;
    }

    @Override
    public int compareTo(Cluster other) {
        int byName = compoundName.compareTo(other.compoundName);
        return byName != 0 ? byName : Double.compare(center, other.center);
    }
}
