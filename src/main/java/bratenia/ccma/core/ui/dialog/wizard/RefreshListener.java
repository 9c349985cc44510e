package bratenia.ccma.core.ui.dialog.wizard;

/**
 * Told each time the wizard shows the step it listens to.
 */
public interface RefreshListener {

    void refresh();
}
