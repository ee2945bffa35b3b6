// Stand-in for Sodium 0.5.13's ControlElement (one option row), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options.control;

import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.widgets.AbstractWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_332;
import net.minecraft.class_8016;
import net.minecraft.class_8023;

public class ControlElement<T> extends AbstractWidget {
    protected final Option<T> option;
    protected final Dim2i dim;

    public ControlElement(Option<T> option, Dim2i dim) {
        this.option = option;
        this.dim = dim;
    }

    public Option<T> getOption() { return option; }
    public Dim2i getDimensions() { return dim; }
    public boolean isHovered() { return hovered; }

    // Subclasses draw their value after this.
    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        hovered = dim.containsCursor(mouseX, mouseY);
        this.drawRect(g, dim.x(), dim.y(), dim.getLimitX(), dim.getLimitY(), hovered || method_25370() ? 0xE0000000 : 0x90000000);
        // The name is drawn plain. Sodium's row also marks an option that has a pending change, in
        // italics with a trailing asterisk.
        g.method_51439(font, option.getName(), dim.x() + 6, dim.getCenterY() - 4, option.isAvailable() ? 0xFFFFFFFF : 0xFF909090, true);
    }

    @Override public class_8016 method_48205(class_8023 navigation) {
        return option.isAvailable() && !method_25370() ? class_8016.method_48193(this) : null;
    }
}
