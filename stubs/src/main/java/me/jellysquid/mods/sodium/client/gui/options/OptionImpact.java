// Stand-in for Sodium 0.5.13's OptionImpact, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options;

import java.util.Locale;

import net.minecraft.class_2561;

public enum OptionImpact {
    LOW, MEDIUM, HIGH, VARIES;

    public class_2561 getLocalizedName() { return class_2561.method_43471("sodium.option_impact." + name().toLowerCase(Locale.ROOT)); }
}
