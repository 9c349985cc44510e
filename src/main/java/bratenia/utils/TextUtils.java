package bratenia.utils;

/**
 * Helpers for plain text.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Breaks a text into lines at the last space that leaves a line of minLineWidth to
     * maxLineWidth characters. With no such space, the line is cut at maxLineWidth.
     */
    public static String wrap(String text, int maxLineWidth, int minLineWidth) {
        StringBuilder wrapped = new StringBuilder();
        String rest = text;
        while (rest.length() > maxLineWidth) {
            int space = rest.lastIndexOf(' ', maxLineWidth);
            boolean atSpace = space >= minLineWidth;
            wrapped.append(rest, 0, atSpace ? space : maxLineWidth).append('\n');
            rest = rest.substring(atSpace ? space + 1 : maxLineWidth);
        }
        return wrapped.append(rest).toString();
    }
}
