// Stand-in for Minecraft's RegistryKey (intermediary class_5321): only what this mod calls.
package net.minecraft;

/** The key of a registry; here only a typed marker. */
public final class class_5321<T> {
    class_5321() {}
}
