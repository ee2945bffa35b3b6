// Stand-in for Minecraft 1.20.1's ClickableWidget (class_339): a rectangle with a message, hover, focus and a click.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    final int x, y, width, height;
    private final class_2561 message;
    private boolean hovered, focused;
    public boolean field_22763 = true, field_22764 = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public class_2561 method_25369() { return message; }
    public boolean method_49606() { return hovered; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    @Override public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound plays here. The game plays the button press sound before onClick.
        onClick(mouseX, mouseY);
        return true;
    }

    /** What a left click inside the widget does. */
    protected void onClick(double mouseX, double mouseY) {}

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    /** A usable widget that is not focused yet can take Tab focus. */
    @Override public class_8016 method_48205(class_8023 navigation) {
        return field_22763 && field_22764 && !focused ? class_8016.method_48193(this) : null;
    }

    @Override public class_6379.class_6380 method_37018() {
        return focused ? class_6379.class_6380.field_33786 : hovered ? class_6379.class_6380.field_33785 : class_6379.class_6380.field_33784;
    }

    @Override public void method_37020(class_6382 builder) { method_47399(builder); }
    protected abstract void method_47399(class_6382 builder);
    /** No narrator here: nothing to add. */
    protected void method_37021(class_6382 builder) {}
}
