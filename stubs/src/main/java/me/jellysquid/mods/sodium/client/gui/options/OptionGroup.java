// Stand-in for Sodium 0.5.13's OptionGroup, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options;

import java.util.List;

public class OptionGroup {
    private final List<Option<?>> options;

    public OptionGroup(Option<?>... options) { this.options = List.of(options); }

    public List<Option<?>> getOptions() { return options; }
}
