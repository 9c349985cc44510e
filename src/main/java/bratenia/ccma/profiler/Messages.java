/*
 * Holds constant English texts for the Profiler's interface: step titles, file chooser titles,
 * labels for choosing between no config file, a config file or the spectrum, and the messages
 * shown when no config file is selected and while profiled compounds are read.
 */
package bratenia.ccma.profiler;

/**
 * Texts of the Profiler's user interface.
 */
public final class Messages {

    public static final String batchEditWiz6NoConfigFile$ = "No config file";
    public static final String batchEditWiz6ConfigFile$ = "Config file";
    public static final String batchEditWiz6FromSpectrum$ = "From spectrum";
    public static final String batchEditWiz6Title$ = "Autofit configuration.";
    public static final String batchEditWiz6ChooserTitle$ = "Choose an autofit config file";
    public static final String batchEditWiz1SourceChooserTitleText$ = "Choose a profiled spectrum";
    public static final String batchEditWiz6CNoFileSel$ = "No config file is selected.";
    public static final String batchEditWiz2ReadingProfiledDelayMsg$ = "Reading the profiled compounds, please wait...";

    private Messages() {
    }
}
