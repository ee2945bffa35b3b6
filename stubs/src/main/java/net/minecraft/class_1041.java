// Stand-in for Minecraft 1.20.1's Window (class_1041): physical size and GUI scale 2.
package net.minecraft;

public final class class_1041 {
    final int width, height, scale = 2;

    class_1041(int width, int height) { this.width = width; this.height = height; }

    public int method_4486() { return width / scale; }
    public int method_4502() { return height / scale; }
}
