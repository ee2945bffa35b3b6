// Stand-in for Sodium 0.5.13's AbstractWidget (base of its buttons and option rows), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.widgets;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_6379;
import net.minecraft.class_6382;

public abstract class AbstractWidget implements class_4068, class_364, class_6379 {
    protected final class_327 font = class_310.method_1551().field_1772;
    protected boolean hovered;
    private boolean focused;

    protected void drawRect(class_332 g, int x1, int y1, int x2, int y2, int color) { g.method_25294(x1, y1, x2, y2, color); }

    // A sound is a device: not rebuilt here.
    protected void playClickSound() {}

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }
    @Override public class_6379.class_6380 method_37018() { return focused ? class_6379.class_6380.field_33786 : hovered ? class_6379.class_6380.field_33785 : class_6379.class_6380.field_33784; }
    @Override public void method_37020(class_6382 builder) {}
}
