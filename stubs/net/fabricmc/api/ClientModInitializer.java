// Stand-in for Fabric Loader's ClientModInitializer: only what this mod calls.
package net.fabricmc.api;

/** A mod's client entrypoint, called once when the game starts. */
public interface ClientModInitializer {
    /** Called by the loader for each {@code client} entrypoint. */
    void onInitializeClient();
}
