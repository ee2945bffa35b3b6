// Stand-in for Sodium 0.5.13's FlatButtonWidget, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.widgets;

import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_8016;
import net.minecraft.class_8023;
import org.lwjgl.glfw.GLFW;

public class FlatButtonWidget extends AbstractWidget {
    private final Dim2i dim;
    private final class_2561 label;
    private final Runnable action;
    private boolean enabled = true, visible = true;

    public FlatButtonWidget(Dim2i dim, class_2561 label, Runnable action) {
        this.dim = dim;
        this.label = label;
        this.action = action;
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        hovered = dim.containsCursor(mouseX, mouseY);
        drawRect(g, dim.x(), dim.y(), dim.getLimitX(), dim.getLimitY(), enabled && (hovered || method_25370()) ? 0xE0000000 : 0x90000000);
        g.method_27534(font, label, dim.getCenterX(), dim.getCenterY() - 4, enabled ? 0xFFFFFFFF : 0xFF909090);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        return button == 0 && dim.containsCursor(mouseX, mouseY) && press();
    }

    @Override public boolean method_25404(int key, int scan, int modifiers) {
        return method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE) && press();
    }

    @Override public class_8016 method_48205(class_8023 navigation) {
        return enabled && visible && !method_25370() ? class_8016.method_48193(this) : null;
    }

    private boolean press() {
        if (!enabled || !visible) return false;
        action.run();
        // The click sound is empty in this stub, so pressing is silent, whereas Sodium's widgets
        // play the button click sound.
        playClickSound();
        return true;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public class_2561 getLabel() { return label; }
}
