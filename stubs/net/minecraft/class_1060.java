// Stand-in for Minecraft's TextureManager (intermediary class_1060): only what this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The registered textures by id. */
public final class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    /** [registerTexture] Keeps the texture under the id, replacing an earlier one. */
    public void method_4616(class_2960 id, class_1043 texture) {
        // The replaced texture is not closed here, unlike the game's, which closes it.
        textures.put(id, texture);
    }
}
