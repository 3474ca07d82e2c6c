// Stand-in for Mod Menu's ModMenuApi: only what this mod calls.
package com.terraformersmc.modmenu.api;

/** A mod's {@code modmenu} entrypoint. */
public interface ModMenuApi {
    /** The factory of the mod's config screen; the default one makes none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
