// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588): only what this mod calls.
package net.minecraft;

/** The content of a translatable text. */
public final class class_2588 {
    private final String key;
    private final String fallback;
    private final Object[] args;

    class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** [getKey] */
    public String method_11022() {
        return key;
    }

    /** [getFallback] May be null. */
    public String method_48323() {
        return fallback;
    }

    /**
     * Only a plain %s is filled, one argument each in order; the game's translatable text also
     * fills numbered %1$s forms and turns %% into a percent sign.
     */
    String resolve() {
        String text = class_2477.method_10517().method_48307(key);
        if (text.equals(key) && fallback != null) {
            text = fallback;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = text.indexOf("%s", from);
            if (at < 0) {
                break;
            }
            out.append(text, from, at).append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
            from = at + 2;
        }
        return out.append(text.substring(from)).toString();
    }
}
