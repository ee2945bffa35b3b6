// Stand-in for Minecraft 1.20.1's Framebuffer (class_276): a Java2D image the screens draw into.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
    final BufferedImage image;

    class_276(int width, int height) { this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB); }
}
