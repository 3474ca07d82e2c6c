// Stand-in for Minecraft's TagKey (intermediary class_6862): only what this mod calls.
package net.minecraft;

/**
 * A tag of a registry; equal when registry and id are.
 *
 * @param registry the registry's key
 * @param comp_327 [id] the tag's id
 */
public record class_6862<T>(class_5321<? extends class_7922<T>> registry, class_2960 comp_327) {
    /** [of] */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_7922<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }
}
