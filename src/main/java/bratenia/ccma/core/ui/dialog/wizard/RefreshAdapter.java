package bratenia.ccma.core.ui.dialog.wizard;

/**
 * A refresh listener that does nothing until refresh() is overridden.
 */
public class RefreshAdapter implements RefreshListener {

    @Override
    public void refresh() {
    }
}
