// Stand-in for Minecraft 1.20.1's NativeImage (class_1011): a copied image written as PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    class_1011(BufferedImage image) { this.image = image; }

    public void method_4314(Path path) throws IOException { ImageIO.write(image, "png", path.toFile()); }

    @Override public void close() {}
}
