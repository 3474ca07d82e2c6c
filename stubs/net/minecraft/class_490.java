// Stand-in for Minecraft's InventoryScreen (intermediary class_490): only what this mod calls.
package net.minecraft;

/** The player's inventory screen. */
public class class_490 extends class_437 {
    public class_490(class_746 player) {
        // Ignores the player, unlike Minecraft.
        super(class_2561.method_43470("Inventory"));
    }
}
