/*
 * Draws a sprite by turning its id into a texture path under textures/gui/sprites and scaling the
 * whole source image into the requested rectangle, tinted with an alpha value.
 */
package x.haider.prismpanel.legacy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** Draws the fixed-size GUI sprites from their sprite paths. */
@Environment(EnvType.CLIENT)
public final class LegacyTextures {
    private LegacyTextures() {
    }

    public static void blit(class_332 g, class_2960 id, int x, int y, int width, int height) {
        blit(g, id, x, y, width, height, 1F);
    }

    public static void blit(class_332 g, class_2960 id, int x, int y, int width, int height, float alpha) {
        // The source size is picked from the id's method_12832 string: 384x216 for hardware/gpu,
        // 216 square for anything starting with hardware/cpu, 96 square for hardware/rotor, and 12
        // square for everything else.
        int sourceWidth = id.method_12832().equals("hardware/gpu") ? 384
                : id.method_12832().startsWith("hardware/cpu") ? 216
                : id.method_12832().equals("hardware/rotor") ? 96 : 12;
        int sourceHeight = id.method_12832().equals("hardware/gpu") ? 216 : sourceWidth;
        class_2960 texture = new class_2960(id.method_12836(),
                "textures/gui/sprites/" + id.method_12832() + ".png");
        // Alpha travels in the tint, and the finally block resets the tint to opaque even if the
        // draw throws, so later draws on g are not left faded.
        g.method_51422(1F, 1F, 1F, alpha);
        try {
            g.method_25293(texture, x, y, width, height, 0F, 0F, sourceWidth, sourceHeight, sourceWidth, sourceHeight);
        } finally {
            g.method_51422(1F, 1F, 1F, 1F);
        }
    }
}
