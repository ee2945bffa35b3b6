/*
 * Exposes private fields and methods of Sodium's options screen. This lets the panel read the page
 * and control lists, switch the current page, replace the bottom buttons, and trigger apply, undo,
 * donation and tooltip behaviour itself. Any instance of that screen can be cast to this interface
 * at runtime.
 */
package x.haider.prismpanel.legacy.mixin;

import java.util.List;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Small explicit access surface required by host-owned rendering and lifecycle orchestration. */
@Environment(EnvType.CLIENT)
@Mixin(value = SodiumOptionsGUI.class, remap = false)
public interface LegacyScreenAccess {
    @Accessor("pages") List<OptionPage> prismpanel$pages();
    @Accessor("controls") List<ControlElement<?>> prismpanel$controls();
    @Accessor("currentPage") OptionPage prismpanel$current();
    /**
     * Getter and setter share a name and Java picks by argument list. The same holds for the undo,
     * apply, donate and dismiss pairs below: the one-argument form stores a button in the field,
     * and the no-argument form calls the screen's method.
     */
    @Accessor("currentPage") void prismpanel$current(OptionPage page);
    @Accessor("undoButton") void prismpanel$undo(FlatButtonWidget value);
    @Accessor("applyButton") void prismpanel$apply(FlatButtonWidget value);
    @Accessor("closeButton") void prismpanel$done(FlatButtonWidget value);
    @Accessor("donateButton") void prismpanel$donate(FlatButtonWidget value);
    @Accessor("hideDonateButton") void prismpanel$dismiss(FlatButtonWidget value);
    @Invoker("applyChanges") void prismpanel$apply();
    @Invoker("undoChanges") void prismpanel$undo();
    @Invoker("openDonationPage") void prismpanel$donate();
    @Invoker("hideDonationButton") void prismpanel$dismiss();
    /**
     * This calls the screen's renderOptionTooltip. Because LegacyScreenMixin cancels that method
     * at its head, the call ends in the panel's tooltip code.
     */
    @Invoker("renderOptionTooltip") void prismpanel$tooltip(class_332 graphics, ControlElement<?> control);
}
