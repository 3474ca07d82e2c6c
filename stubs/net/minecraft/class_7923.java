// Stand-in for Minecraft's Registries (intermediary class_7923): only what this mod calls.
package net.minecraft;

/** The game's registries. */
public final class class_7923 {
    /** [ITEM] Filled by {@link class_1802} before first use. */
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60655("minecraft", "air"));

    static {
        class_1802.bootstrap();
    }

    private class_7923() {}
}
