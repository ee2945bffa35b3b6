// Stand-in for Minecraft 1.20.1's ParentElement (class_4069): routes input to children and walks Tab focus.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();
    void method_25395(class_364 focused);
    class_364 method_25399();
    boolean method_25397();
    void method_25398(boolean dragging);

    /** The first child that takes the click becomes focused (and dragged, for the left button). */
    @Override default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            if (!child.method_25402(mouseX, mouseY, button)) continue;
            method_25395(child);
            if (button == 0) method_25398(true);
            return true;
        }
        return false;
    }

    @Override default boolean method_25406(double mouseX, double mouseY, int button) {
        method_25398(false);
        // The release goes to the focused child. The game sends it to the child under the mouse.
        return method_25399() != null && method_25399().method_25406(mouseX, mouseY, button);
    }

    @Override default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return method_25399() != null && method_25397() && button == 0 && method_25399().method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override default boolean method_25401(double mouseX, double mouseY, double amount) {
        // Every child is tried in order. The game offers the scroll only to the child under the
        // mouse.
        for (class_364 child : method_25396()) if (child.method_25401(mouseX, mouseY, amount)) return true;
        return false;
    }

    @Override default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return method_25399() != null && method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    @Override default boolean method_25400(char chr, int modifiers) {
        return method_25399() != null && method_25399().method_25400(chr, modifiers);
    }

    @Override default void method_25365(boolean focused) { if (!focused) method_25395(null); }
    @Override default boolean method_25370() { return method_25399() != null; }

    /** Tab: the focused child may move within itself first, then the next (or previous) child that offers a path. */
    @Override default class_8016 method_48205(class_8023 navigation) {
        // Only Tab navigation is handled. Arrow-key navigation, which the game supports, always
        // gives null.
        if (!(navigation instanceof class_8023.class_8026 tab)) return null;
        List<? extends class_364> children = method_25396();
        class_364 focused = method_25399();
        class_8016 path = focused == null ? null : focused.method_48205(navigation);
        if (path != null) return class_8016.method_48192(this, path);
        int step = tab.comp_1192() ? 1 : -1, i = children.indexOf(focused);
        for (i = i < 0 ? (step > 0 ? 0 : children.size() - 1) : i + step; i >= 0 && i < children.size(); i += step) {
            path = children.get(i).method_48205(navigation);
            if (path != null) return class_8016.method_48192(this, path);
        }
        return null;
    }
}
