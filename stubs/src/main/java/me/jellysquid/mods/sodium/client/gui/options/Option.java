// Stand-in for Sodium 0.5.13's Option (an applied value plus a pending edit), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options;

import java.util.function.Function;

import me.jellysquid.mods.sodium.client.gui.options.control.Control;
import net.minecraft.class_2561;

public class Option<T> {
    private final String id;
    private final class_2561 name, tooltip;
    private final OptionImpact impact;
    private final boolean available;
    private final Control<T> control;
    private T value, pending;

    public Option(String id, class_2561 name, class_2561 tooltip, OptionImpact impact, boolean available, T value, Function<Option<T>, Control<T>> control) {
        this.id = id;
        this.name = name;
        this.tooltip = tooltip;
        this.impact = impact;
        this.available = available;
        this.value = value;
        this.control = control.apply(this);
    }

    public String getId() { return id; }
    public class_2561 getName() { return name; }
    public class_2561 getTooltip() { return tooltip; }
    public OptionImpact getImpact() { return impact; }
    public Control<T> getControl() { return control; }
    public boolean isAvailable() { return available; }
    public T getValue() { return pending != null ? pending : value; }
    // Setting the applied value again leaves nothing pending.
    public void setValue(T value) { pending = value.equals(this.value) ? null : value; }
    public void reset() { pending = null; }
    public boolean hasChanged() { return pending != null; }
    /**
     * Applying only moves the pending edit into value. Sodium's option also writes the value
     * through its binding to the option's storage.
     */
    public void applyChanges() { value = getValue(); pending = null; }
}
