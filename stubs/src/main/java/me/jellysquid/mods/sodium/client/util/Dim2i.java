// Stand-in for Sodium 0.5.13's Dim2i (a widget's box), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.util;

public record Dim2i(int x, int y, int width, int height) {
    public int getLimitX() { return x + width; }
    public int getLimitY() { return y + height; }
    public int getCenterX() { return x + width / 2; }
    public int getCenterY() { return y + height / 2; }
    public boolean containsCursor(double mouseX, double mouseY) { return mouseX >= x && mouseX < getLimitX() && mouseY >= y && mouseY < getLimitY(); }
}
