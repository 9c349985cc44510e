/*
 * Writes small spectrum files into a temporary folder and checks which lines CnxReader accepts,
 * how it groups clusters under compounds, and what status checkFile reports for bad or missing
 * files.
 */
package bratenia.ccma.core.data.cnx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.compound.Compound;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CnxReaderTest {

    @TempDir
    Path dir;

    @Test
    void readsCalibrationCompoundAndClusterLines() throws IOException {
        // The reader skips the comment line and the blank line and accepts the indented cluster
        // line. The unindented cluster line still belongs to Citric acid, the last compound above
        // it, while Lactate ends with no clusters.
        Path spectrum = write("# profiled\n\ncompound Citric acid\n  cluster 2.650 2.655\ncluster 2.520 2.524\ncompound Lactate\n");
        assertEquals(ReadStatus.SUCCESS, CnxReader.checkFile(spectrum));
        CnxContents contents = CnxReader.read(spectrum);
        // A file with no calibration line reads its calibration as 0.
        assertEquals(0, contents.getCalibrationData());
        List<Compound> compounds = contents.getProfiles().getCompounds();
        assertEquals("Citric acid", compounds.get(0).getName());
        assertEquals(2.524, compounds.get(0).getClusterShift(2.520));
        assertTrue(compounds.get(1).getClusters().isEmpty());

        CnxContents calibrationOnly = CnxReader.read(write("calibration -0.01\n"));
        assertEquals(-0.01, calibrationOnly.getCalibrationData());
        // Without any compound line, the profiles are null rather than an empty set.
        assertNull(calibrationOnly.getProfiles());

        // The bad files are: a cluster before any compound, a cluster with one number, a
        // non-numeric second number, an unknown keyword, and a calibration with no value. Each
        // file's text labels its failure.
        for (String bad : List.of("cluster 1.0 1.1\n", "compound A\ncluster 1.0\n", "compound A\ncluster 1.0 x\n", "peak 1.0\n", "calibration\n")) {
            assertEquals(ReadStatus.BAD_FORMAT, CnxReader.checkFile(write(bad)), bad);
        }
        assertEquals(ReadStatus.NOT_FOUND, CnxReader.checkFile(dir.resolve("missing.cnx")));
    }

    private Path write(String text) throws IOException {
        return Files.writeString(Files.createTempFile(dir, "spectrum", ".cnx"), text);
    }
}
