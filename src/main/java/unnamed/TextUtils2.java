package unnamed;

public class TextUtils2 {
    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static final boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }

    public static final boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /**
     *  Return the string, with trailing and leading spaces removed.  If the string
     * is null, return null.
     */
    public static String trimToNull(String myString) {
        // Only trims, so an all-space string becomes empty rather than null.
        return (myString != null) ? myString.trim() : null;
    }
}
