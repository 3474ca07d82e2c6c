// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): only what this mod calls.
package net.minecraft;

/** The player of this client. */
public final class class_746 {
    private final class_1661 inventory = new class_1661();

    /** [getInventory] */
    public class_1661 method_31548() {
        return inventory;
    }
}
