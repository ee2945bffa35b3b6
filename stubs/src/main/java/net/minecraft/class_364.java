// Stand-in for Minecraft 1.20.1's Element (class_364): input callbacks and focus.
package net.minecraft;

/**
 * Unlike the game's Element, there is no keyReleased or mouseMoved callback.
 */
public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }
    default boolean method_25401(double mouseX, double mouseY, double amount) { return false; }
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean method_25400(char chr, int modifiers) { return false; }
    default boolean method_25405(double mouseX, double mouseY) { return false; }
    void method_25365(boolean focused);
    boolean method_25370();
    default class_8016 method_48205(class_8023 navigation) { return null; }
    default class_8030 method_48202() { return new class_8030(0, 0, 0, 0); }
}
