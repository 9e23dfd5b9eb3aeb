/*
 * Wraps a StringBuilder: newBuilder seeds it, each append adds to the same buffer and returns this
 * for chaining, and toString reads the text.
 */
package lib.text.concat.util;

/**
 * A string builder: concat joins two parts, newBuilder starts a chain of appends.
 */
public class TextBuilder {
    private final StringBuilder builder;

    private TextBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static String concat(String first, Object second) {
        // String concatenation turns a null second part into the text null.
        return first + second;
    }

    public static TextBuilder newBuilder(String start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
