/*
 * Hooks method_25432 on every screen class but acts only on screens that implement LegacyHost,
 * telling their panel to close sampling before the original method runs.
 */
package x.haider.prismpanel.legacy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.legacy.LegacyHost;

/** Stops background sensor sampling whenever a panel host screen is removed. */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class LegacyLifecycleMixin {
    @Inject(method = "method_25432", at = @At("HEAD"))
    private void prismpanel$stop(CallbackInfo ci) {
        // Calling prismpanel$panel() here creates the panel if the screen never built one, so
        // closeSampling may run on a fresh panel.
        if ((Object) this instanceof LegacyHost host) host.prismpanel$panel().closeSampling();
    }
}
