// Stand-in for Sodium 0.5.13's SliderControl, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options.control;

import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

public class SliderControl implements Control<Integer> {
    // The track runs from 100 to 8 px left of the row's right edge.
    private static final int TRACK = 92;
    private final Option<Integer> option;
    private final int min, max, step;

    /**
     * No checks are made here, unlike Sodium, which rejects a max not above min, a step that is
     * not positive, and a range the step does not divide evenly.
     */
    public SliderControl(Option<Integer> option, int min, int max, int step) {
        this.option = option;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override public ControlElement<Integer> createElement(Dim2i dim) { return new Element(dim); }

    private final class Element extends ControlElement<Integer> {
        private boolean dragging;

        Element(Dim2i dim) { super(SliderControl.this.option, dim); }

        private int trackX() { return dim.getLimitX() - 100; }

        @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
            super.method_25394(g, mouseX, mouseY, delta);
            int x = trackX(), y = dim.getCenterY(), knob = x + (option.getValue() - min) * TRACK / (max - min);
            g.method_25294(x, y - 1, x + TRACK, y + 1, 0xFF707070);
            g.method_25294(knob - 2, y - 5, knob + 2, y + 5, option.isAvailable() ? 0xFFFFFFFF : 0xFF909090);
            // The value is shown as a bare number, whereas Sodium's slider formats it with the
            // formatter it is given.
            String text = String.valueOf(option.getValue());
            g.method_51433(font, text, x - 6 - font.method_1727(text), y - 4, 0xFFFFFFFF, true);
        }

        @Override public boolean method_25402(double mouseX, double mouseY, int button) {
            dragging = button == 0 && option.isAvailable() && dim.containsCursor(mouseX, mouseY) && mouseX >= trackX() - 4 && mouseX <= trackX() + TRACK + 4;
            if (dragging) setFromX(mouseX);
            return dragging;
        }

        @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            if (dragging) setFromX(mouseX);
            return dragging;
        }

        @Override public boolean method_25406(double mouseX, double mouseY, int button) {
            boolean was = dragging;
            dragging = false;
            return was;
        }

        // Left/Right step the value while focused.
        @Override public boolean method_25404(int key, int scan, int modifiers) {
            if (!method_25370() || !option.isAvailable() || key != GLFW.GLFW_KEY_LEFT && key != GLFW.GLFW_KEY_RIGHT) return false;
            set(option.getValue() + (key == GLFW.GLFW_KEY_LEFT ? -step : step));
            return true;
        }

        private void setFromX(double mouseX) {
            double fraction = Math.max(0, Math.min(1, (mouseX - trackX()) / TRACK));
            set(min + (int) Math.round(fraction * (max - min) / step) * step);
        }

        private void set(int value) { option.setValue(Math.max(min, Math.min(max, value))); }
    }
}
