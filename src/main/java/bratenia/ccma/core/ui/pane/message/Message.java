package bratenia.ccma.core.ui.pane.message;

/**
 * A message shown to the user, with its kind.
 */
public final class Message {

    private final String text;
    private final MessageType type;

    public Message(String text, MessageType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public MessageType getType() {
        return type;
    }
}
