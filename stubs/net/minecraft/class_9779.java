// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): an empty type handed to the HUD.
package net.minecraft;

/** The frame's timing; unused by this mod. */
public final class class_9779 {
}
