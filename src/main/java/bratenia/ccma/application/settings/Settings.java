package bratenia.ccma.application.settings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * User settings, kept in a properties file in the user's home folder.
 */
public final class Settings {

    private Settings() {
    }

    /**
     * The value of a setting, or "" when it is unset.
     */
    public static String get(String key) {
        return load().getProperty(key, "");
    }

    public static void set(String key, String value) throws IOException {
        Properties properties = load();
        properties.setProperty(key, value);
        try (Writer out = Files.newBufferedWriter(file())) {
            properties.store(out, "Profiler settings");
        }
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(file())) {
            properties.load(in);
        } catch (IOException e) {
            // No settings stored yet
        }
        return properties;
    }

    private static Path file() {
        return Paths.get(System.getProperty("user.home"), ".ccma-profiler.properties");
    }
}
