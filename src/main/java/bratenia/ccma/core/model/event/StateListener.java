package bratenia.ccma.core.model.event;

/**
 * Told when a state object changes.
 */
@FunctionalInterface
public interface StateListener {

    void stateChanged(Object state);
}
