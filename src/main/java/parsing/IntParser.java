package parsing;

/**
 * Parses numbers and flags from text, with a default in place of an error.
 */
public final class IntParser {

    private IntParser() {
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; empty text, "4.2" and values
            // beyond the int range give the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "1" and "true" (any case) are true; anything else is false. */
    public static boolean parseBoolean(String text) {
        return text != null && ("1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim()));
    }
}
