// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): only what this mod calls.
package net.minecraft;

/** Registry keys. */
public final class class_7924 {
    /** [ITEM] */
    public static final class_5321<class_7922<class_1792>> field_41197 = new class_5321<>();

    private class_7924() {}
}
