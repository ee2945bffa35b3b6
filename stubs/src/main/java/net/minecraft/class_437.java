// Stand-in for Minecraft 1.20.1's Screen (class_437): children, drawables, Escape and Tab.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 extends class_362 implements class_4068 {
    final class_2561 title;
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) { this.title = title; }

    @Override public List<? extends class_364> method_25396() { return children; }

    protected void method_25426() {}

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    public void method_25410(class_310 client, int width, int height) { method_25423(client, width, height); }

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25432() {}

    /** Called once per client tick while shown. */
    public void method_25393() {}

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < drawables.size(); i++) drawables.get(i).method_25394(context, mouseX, mouseY, delta);
    }

    /** Escape closes; Tab (Shift+Tab backwards) moves focus to the next element, wrapping around; other keys go to the focused child. */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here and arrow keys go to the focused child, while Minecraft's
        // Screen closes only when shouldCloseOnEsc allows and moves focus with the arrow keys.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        if (keyCode != GLFW.GLFW_KEY_TAB) return super.method_25404(keyCode, scanCode, modifiers);
        class_8023.class_8026 tab = new class_8023.class_8026((modifiers & 1) == 0);
        class_8016 path = method_48205(tab);
        if (path == null) { method_25395(null); path = method_48205(tab); }
        if (path != null) { field_22787.method_48185(class_8015.field_41780); path.method_48195(true); }
        return true;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    protected void method_37067() {
        method_25395(null);
        drawables.clear();
        children.clear();
    }
}
