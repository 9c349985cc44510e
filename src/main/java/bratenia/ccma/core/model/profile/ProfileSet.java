/*
 * Holds the list of profiled compounds from a spectrum file; CnxReader builds one only when at
 * least one compound line was read.
 */
package bratenia.ccma.core.model.profile;

import bratenia.ccma.core.model.compound.Compound;

import java.util.List;

/**
 * The profiled compounds of a spectrum.
 */
public final class ProfileSet {

    private final List<Compound> compounds;

    public ProfileSet(List<Compound> compounds) {
        this.compounds = compounds;
    }

    public List<Compound> getCompounds() {
        return compounds;
    }
}
