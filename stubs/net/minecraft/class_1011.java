// Stand-in for Minecraft's NativeImage (intermediary class_1011): only what this mod calls.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** A decoded PNG image. */
public final class class_1011 {
    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /** [read] Decodes a PNG; IOException when the stream holds none. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            reader.setInput(stream);
            return new class_1011(reader.read(0));
        } catch (RuntimeException e) {
            throw new IOException("Not a PNG image", e);
        } finally {
            reader.dispose();
        }
    }

    /** [getWidth] */
    public int method_4307() {
        return image.getWidth();
    }

    /** [getHeight] */
    public int method_4323() {
        return image.getHeight();
    }
}
