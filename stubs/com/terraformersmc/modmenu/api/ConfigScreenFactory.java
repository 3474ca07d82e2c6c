// Stand-in for Mod Menu's ConfigScreenFactory: only what this mod calls.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

/** Makes a mod's config screen. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    /** @param parent the screen to go back to */
    S create(class_437 parent);
}
