package bratenia.ccma.core.model.calibration;

/**
 * The calibration of a spectrum: the CSI offset of its ppm axis.
 */
public final class Calibration {

    private final double csiOffset;

    public Calibration(double calibrationData) {
        this.csiOffset = calibrationData;
    }

    /**
     * Turns a shift read in the spectrum into calibrated ppm.
     */
    public double calibrate(double shift) {
        return shift - csiOffset;
    }
}
