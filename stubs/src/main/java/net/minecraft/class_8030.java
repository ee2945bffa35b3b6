// Stand-in for Minecraft 1.20.1's ScreenRect (class_8030).
package net.minecraft;

public record class_8030(int x, int y, int width, int height) {}
