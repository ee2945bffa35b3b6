// Stand-in for Minecraft 1.20.1's PressableWidget (class_4264): a click, Enter or Space presses it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }

    public abstract void method_25306();

    /** A plain button running the action, for the stand-in's own screens. */
    static class_4264 of(int x, int y, int width, int height, class_2561 message, Runnable action) {
        return new class_4264(x, y, width, height, message) { @Override public void method_25306() { action.run(); } };
    }

    @Override protected void onClick(double mouseX, double mouseY) { method_25306(); }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764 || keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_SPACE && keyCode != GLFW.GLFW_KEY_KP_ENTER) return false;
        method_25306();
        return true;
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean lit = field_22763 && (method_49606() || method_25370());
        // Flat filled rectangles stand in for the game's button texture. The white border shows
        // hover or focus.
        context.method_25294(x, y, x + width, y + height, lit ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, field_22763 ? 0xFF5A5A5A : 0xFF2E2E2E);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + width / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override protected void method_47399(class_6382 builder) { method_37021(builder); }
}
