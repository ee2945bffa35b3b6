/*
 * Makes Sodium's options screen a LegacyHost, where each screen instance lazily owns one
 * LegacyPanel. The GUI rebuild, screen init and tooltip methods are cancelled at their head and
 * handed to that panel. Mouse clicks and key presses reach the panel only while the screen has no
 * prompt open: clicks after the original handler, keys before it.
 */
package x.haider.prismpanel.legacy.mixin;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.gui.prompt.ScreenPrompt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.legacy.LegacyHost;
import x.haider.prismpanel.legacy.LegacyPanel;

/**
 * Host factory and owner of the Sodium options screen rendering and event effects.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = SodiumOptionsGUI.class, remap = false, priority = 900)
public abstract class LegacyScreenMixin implements LegacyHost {
    /**
     * This stays null until first requested. prismpanel$panel() is the only place that fills it,
     * so other code should go through that method.
     */
    @Unique private LegacyPanel prismpanel$panel;

    @Override
    public LegacyPanel prismpanel$panel() {
        if (prismpanel$panel == null) prismpanel$panel = new LegacyPanel((SodiumOptionsGUI) (Object) this);
        return prismpanel$panel;
    }

    @Inject(method = "rebuildGUI", at = @At("HEAD"), cancellable = true)
    private void prismpanel$build(CallbackInfo ci) {
        prismpanel$panel().rebuild();
        // Cancelling means the original rebuildGUI body never runs.
        ci.cancel();
    }

    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true, remap = true)
    private void prismpanel$initialize(CallbackInfo ci) {
        // Because the original init body never runs, any open prompt's init() is called here
        // instead.
        prismpanel$panel().rebuild();
        ScreenPrompt prompt = ((SodiumOptionsGUI) (Object) this).getPrompt();
        if (prompt != null) prompt.init();
        ci.cancel();
    }

    @Inject(method = "renderOptionTooltip", at = @At("HEAD"), cancellable = true)
    private void prismpanel$tooltip(class_332 g, ControlElement<?> element, CallbackInfo ci) {
        prismpanel$panel().tooltip(g, element);
        ci.cancel();
    }

    @Inject(method = "method_25402", at = @At("RETURN"), remap = true)
    private void prismpanel$blur(double x, double y, int button, CallbackInfoReturnable<Boolean> ci) {
        // This runs after the original click handling and leaves its result unchanged; the click
        // position is passed to blurSearch only when no prompt is open.
        if (((SodiumOptionsGUI) (Object) this).getPrompt() == null) prismpanel$panel().blurSearch(x, y);
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true, remap = true)
    private void prismpanel$key(int key, int scan, int modifiers, CallbackInfoReturnable<Boolean> ci) {
        // setReturnValue(true) cancels the original key handler, so a key the panel consumes never
        // reaches Sodium. Unconsumed keys, and any key while a prompt is up, fall through to the
        // original.
        if (((SodiumOptionsGUI) (Object) this).getPrompt() == null && prismpanel$panel().key(key, scan, modifiers))
            ci.setReturnValue(true);
    }
}
