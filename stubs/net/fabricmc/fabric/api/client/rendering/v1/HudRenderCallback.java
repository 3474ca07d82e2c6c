// Stand-in for Fabric API's HudRenderCallback: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Called once a frame, while in a world, to draw on the HUD. */
@FunctionalInterface
public interface HudRenderCallback {
    /** The game calls its invoker every frame. */
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (context, tickCounter) -> {
        for (HudRenderCallback listener : listeners) {
            listener.onHudRender(context, tickCounter);
        }
    });

    /** Draws onto the HUD. */
    void onHudRender(class_332 context, class_9779 tickCounter);
}
