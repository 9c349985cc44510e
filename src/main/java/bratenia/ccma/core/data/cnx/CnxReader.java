package bratenia.ccma.core.data.cnx;

import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.profile.ProfileSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads spectrum files (.cnx). A spectrum file is plain text: "#" lines and blank lines are
 * skipped, "calibration OFFSET" gives the CSI offset (0 when absent), "compound NAME" starts a
 * profiled compound and each "cluster CENTER SHIFT" line adds a cluster to it.
 */
public final class CnxReader {

    private CnxReader() {
    }

    public static ReadStatus checkFile(Path path) {
        if (!Files.isRegularFile(path)) {
            return ReadStatus.NOT_FOUND;
        }
        try {
            read(path);
            return ReadStatus.SUCCESS;
        } catch (UncheckedIOException e) {
            return ReadStatus.NOT_READABLE;
        } catch (IllegalArgumentException e) {
            return ReadStatus.BAD_FORMAT;
        }
    }

    /**
     * Reads a spectrum file.
     *
     * @throws IllegalArgumentException when a line is not in the format
     */
    public static CnxContents read(Path path) {
        double calibration = 0;
        List<Compound> compounds = new ArrayList<>();
        for (String line : readLines(path)) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            String[] values = words.length == 2 ? words[1].split("\\s+") : new String[0];
            if (words[0].equals("calibration") && values.length == 1) {
                calibration = Double.parseDouble(values[0]);
            } else if (words[0].equals("compound") && values.length > 0) {
                compounds.add(new Compound(words[1]));
            } else if (words[0].equals("cluster") && values.length == 2 && !compounds.isEmpty()) {
                Compound compound = compounds.get(compounds.size() - 1);
                compound.getClusters().add(new Cluster(compound.getName(),
                    Double.parseDouble(values[0]), Double.parseDouble(values[1])));
            } else {
                throw new IllegalArgumentException("Not a spectrum file line: " + line);
            }
        }
        return new CnxContents(compounds.isEmpty() ? null : new ProfileSet(compounds), calibration);
    }

    private static List<String> readLines(Path path) {
        try {
            return Files.readAllLines(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
