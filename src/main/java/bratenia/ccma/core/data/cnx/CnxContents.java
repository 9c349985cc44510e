package bratenia.ccma.core.data.cnx;

import bratenia.ccma.core.model.profile.ProfileSet;

/**
 * What a spectrum file holds: its profiled compounds and its calibration.
 */
public final class CnxContents {

    private final ProfileSet profiles;
    private final double calibrationData;

    CnxContents(ProfileSet profiles, double calibrationData) {
        this.profiles = profiles;
        this.calibrationData = calibrationData;
    }

    /**
     * The profiled compounds, or null when the file has none.
     */
    public ProfileSet getProfiles() {
        return profiles;
    }

    /**
     * The CSI offset of the spectrum, in ppm.
     */
    public double getCalibrationData() {
        return calibrationData;
    }
}
