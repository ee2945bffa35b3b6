// Stand-in for Sodium 0.5.13's TickBoxControl, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options.control;

import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

public class TickBoxControl implements Control<Boolean> {
    private final Option<Boolean> option;

    public TickBoxControl(Option<Boolean> option) { this.option = option; }

    @Override public ControlElement<Boolean> createElement(Dim2i dim) { return new Element(option, dim); }

    private static final class Element extends ControlElement<Boolean> {
        Element(Option<Boolean> option, Dim2i dim) { super(option, dim); }

        @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
            super.method_25394(g, mouseX, mouseY, delta);
            int x = dim.getLimitX() - 16, y = dim.getCenterY() - 5;
            g.method_25294(x, y, x + 10, y + 10, 0xFFAAAAAA);
            g.method_25294(x + 1, y + 1, x + 9, y + 9, !option.getValue() ? 0xFF202020 : option.isAvailable() ? 0xFF94E4D3 : 0xFF707070);
        }

        // A click anywhere in the row, or Enter/Space while focused, toggles an available option.
        @Override public boolean method_25402(double mouseX, double mouseY, int button) {
            return button == 0 && dim.containsCursor(mouseX, mouseY) && toggle();
        }

        @Override public boolean method_25404(int key, int scan, int modifiers) {
            return method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE) && toggle();
        }

        private boolean toggle() {
            if (!option.isAvailable()) return false;
            option.setValue(!option.getValue());
            // This stub's click sound is empty, so toggling is silent, while Sodium plays the
            // button click sound on each toggle.
            playClickSound();
            return true;
        }
    }
}
