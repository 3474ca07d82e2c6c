// Stand-in for Minecraft's Language (intermediary class_2477): only what this mod calls.
package net.minecraft;

/** The English names of the stand-in world's items. */
public final class class_2477 {
    private static final class_2477 INSTANCE = new class_2477();

    /** [getInstance] */
    public static class_2477 method_10517() {
        return INSTANCE;
    }

    /** [get] The item's English name for its translation key, else the key. */
    public String method_48307(String key) {
        for (class_1792 item : class_7923.field_41178) {
            if (item.method_7876().equals(key)) {
                return item.englishName;
            }
        }
        return key;
    }
}
