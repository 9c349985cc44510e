package bratenia.ccma.profiler;

import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * What the Profiler's parts share: the session and the stage they show in.
 */
public final class ProfilerContext {

    private final ProfilerSession session;
    private final Stage stage;

    public ProfilerContext(ProfilerSession session, Stage stage) {
        this.session = session;
        this.stage = stage;
    }

    public ProfilerSession getSession() {
        return session;
    }

    /**
     * The stage that owns the file choosers.
     */
    public Stage getStage() {
        return stage;
    }

    /**
     * The window error dialogs belong to.
     */
    public Window getDialogOwner() {
        return stage;
    }
}
