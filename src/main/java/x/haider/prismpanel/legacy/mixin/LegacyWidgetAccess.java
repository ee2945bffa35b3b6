/*
 * Exposes three protected methods of the base screen class so code outside the screen can call
 * them. The add and render invokers return type T, matching the widget type passed in, so callers
 * keep their own type.
 */
package x.haider.prismpanel.legacy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Explicit tree access for the panel's virtual rebuild and dynamic elements. */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface LegacyWidgetAccess {
    @Invoker("method_37067") void prismpanel$clear();
    @Invoker("method_37063") <T extends class_364 & class_4068 & class_6379> T prismpanel$add(T widget);
    @Invoker("method_37060") <T extends class_4068> T prismpanel$render(T widget);
}
