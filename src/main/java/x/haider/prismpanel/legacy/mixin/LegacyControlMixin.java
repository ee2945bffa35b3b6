/*
 * Adds an animated focus bloom behind each Sodium option control and sets the last argument of the
 * stock background rectangle to 0. Each control instance keeps its own animation state, which is
 * advanced once per render call.
 */
package x.haider.prismpanel.legacy.mixin;

import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.util.Dim2i;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.ui.SidebarFrame;

/** Per-item focus bloom for each ControlElement; the stock background is drawn transparent. */
@Environment(EnvType.CLIENT)
@Mixin(value = ControlElement.class, remap = false)
public abstract class LegacyControlMixin {
    /**
     * There is one animation state per control instance, so hover and focus fades advance
     * independently for every row.
     */
    @Unique private final SidebarInteractionAnimation prismpanel$animation = new SidebarInteractionAnimation();

    /**
     * This runs before the original render body, so the bloom is drawn underneath everything the
     * control draws itself.
     */
    @Inject(method = "method_25394", at = @At("HEAD"), remap = true)
    private void prismpanel$surface(class_332 g, int mx, int my, float delta, CallbackInfo ci) {
        ControlElement<?> c = (ControlElement<?>) (Object) this;
        Dim2i d = c.getDimensions();
        // This feeds the nanosecond clock together with hover (cursor inside the control's
        // bounds), focus from method_25370 and whether the option is available; the other two
        // flags are fixed at false and true. Only the frame's highlight is used, and 0.42 is
        // passed as the last argument.
        SidebarInteractionAnimation.Frame f = prismpanel$animation.update(System.nanoTime(),
                d.containsCursor(mx, my), c.method_25370(), false, c.getOption().isAvailable(), true);
        SidebarFrame.drawFocusBloom(g, d.x(), d.y(), d.width(), d.height(), f.highlight(), 0.42F);
    }

    /**
     * Replaces argument index 5, the last int of every drawRect call inside the render method,
     * with 0.
     */
    @ModifyArg(method = "method_25394", at = @At(value = "INVOKE",
            target = "Lme/jellysquid/mods/sodium/client/gui/options/control/ControlElement;drawRect(Lnet/minecraft/class_332;IIIII)V"), index = 5, remap = true)
    private int prismpanel$hideBackground(int original) {
        return 0;
    }
}
