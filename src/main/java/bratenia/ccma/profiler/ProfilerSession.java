package bratenia.ccma.profiler;

import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;

/**
 * The user's session: the compound and the cluster of it that are selected.
 */
public final class ProfilerSession {

    private final Compound selectedCompound;
    private final Cluster selectedCluster;

    public ProfilerSession(Compound selectedCompound, Cluster selectedCluster) {
        this.selectedCompound = selectedCompound;
        this.selectedCluster = selectedCluster;
    }

    public Compound getSelectedCompound() {
        return selectedCompound;
    }

    public Cluster getSelectedCluster() {
        return selectedCluster;
    }
}
