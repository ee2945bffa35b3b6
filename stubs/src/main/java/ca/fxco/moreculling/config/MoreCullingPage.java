// Stand-in for More Culling's page in Sodium's video settings, for running PrismPanel without the game.
package ca.fxco.moreculling.config;

import java.util.List;
import java.util.stream.Stream;

import ca.fxco.moreculling.utils.CacheUtils;
import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.options.OptionGroup;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.TickBoxControl;
import net.minecraft.class_2561;

public final class MoreCullingPage {
    public static OptionPage create() {
        Option<?>[] options = Stream.of("leaves", "signText", "itemFrames", "beaconBeams").map(id -> {
            String key = "moreculling.config.option." + id;
            Option<Boolean> option = new Option<>("moreculling." + id, class_2561.method_43471(key), class_2561.method_43471(key + ".tooltip"), null, true, true, TickBoxControl::new);
            CacheUtils.cache(id, option.getValue());
            return option;
        }).toArray(Option<?>[]::new);
        return new OptionPage(class_2561.method_43471("moreculling.title"), List.of(new OptionGroup(options)));
    }
}
