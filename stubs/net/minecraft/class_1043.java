// Stand-in for Minecraft's NativeImageBackedTexture (intermediary class_1043): only what this mod calls.
package net.minecraft;

/** A texture made from an image. */
public final class class_1043 {
    final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
