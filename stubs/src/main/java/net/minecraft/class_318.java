// Stand-in for Minecraft 1.20.1's ScreenshotRecorder (class_318): copies the framebuffer.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_318 {
    public static class_1011 method_1663(class_276 framebuffer) {
        BufferedImage copy = new BufferedImage(framebuffer.image.getWidth(), framebuffer.image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The Java2D image is copied under the framebuffer's lock; the game instead reads the
        // pixels back from the GPU.
        synchronized (framebuffer) { copy.createGraphics().drawImage(framebuffer.image, 0, 0, null); }
        return new class_1011(copy);
    }
}
