// Stand-in for Sodium 0.5.13's OptionPage, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options;

import java.util.List;

import net.minecraft.class_2561;

public class OptionPage {
    private final class_2561 name;
    private final List<OptionGroup> groups;
    private final List<Option<?>> options;

    public OptionPage(class_2561 name, List<OptionGroup> groups) {
        this.name = name;
        this.groups = groups;
        this.options = groups.stream().flatMap(g -> g.getOptions().stream()).toList();
    }

    public class_2561 getName() { return name; }
    public List<OptionGroup> getGroups() { return groups; }
    public List<Option<?>> getOptions() { return options; }
}
