// Stand-in for Minecraft 1.20.1's Drawable (class_4068).
package net.minecraft;

@FunctionalInterface
public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
