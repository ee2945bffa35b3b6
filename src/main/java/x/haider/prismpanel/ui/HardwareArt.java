/*
 * Draws animated hardware pictures from textures under the prismpanel hardware path: a GPU card
 * with two spinning rotors, and a CPU whose core overlay pulses. The caller passes elapsed
 * seconds, and that value drives every animation, so nothing is stored between frames. Each push
 * of the graphics pose stack is popped in a finally block.
 */
package x.haider.prismpanel.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import x.haider.prismpanel.legacy.LegacyTextures;

@Environment(EnvType.CLIENT)
public final class HardwareArt {
    private static final class_2960 GPU = id("gpu");
    private static final class_2960 ROTOR = id("rotor");
    private static final class_2960 CPU = id("cpu");
    private static final class_2960 CORE = id("cpu_core");

    private HardwareArt() {}

    private static class_2960 id(String name) {
        return new class_2960("prismpanel", "hardware/" + name);
    }

    public static void gpu(class_332 graphics, int x, int y, float seconds) {
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        try {
            pose.method_46416(x, y, 0f);
            // The whole card, rotors included, is scaled to 13/16, so the 128x72 texture covers
            // about 104x58 pixels on screen.
            pose.method_22905(13f / 16f, 13f / 16f, 1f);
            LegacyTextures.blit(graphics, GPU, 0, 0, 128, 72);
            rotor(graphics, 40, 33, seconds * 2.2f);
            // The 0.4 radian offset keeps the second rotor out of step with the first, even though
            // both spin at 2.2 radians per second.
            rotor(graphics, 87, 33, seconds * 2.2f + 0.4f);
        } finally {
            pose.method_22909();
        }
    }

    private static void rotor(class_332 graphics, int x, int y, float angle) {
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        try {
            pose.method_46416(x, y, 0f);
            pose.method_22907(class_7833.field_40718.rotation(angle));
            // Drawing at -16,-16 centers the 32x32 rotor on the translated point, so the rotation
            // turns it about its middle.
            LegacyTextures.blit(graphics, ROTOR, -16, -16, 32, 32);
        } finally {
            pose.method_22909();
        }
    }

    public static void cpu(class_332 graphics, int x, int y, float seconds) {
        LegacyTextures.blit(graphics, CPU, x, y, 72, 72);
        // The glow factor swings between 0.08 and 0.32 and repeats about every 3.5 seconds (2π /
        // 1.8).
        float glow = 0.20f + 0.12f * (float)Math.sin(seconds * 1.8f);
        LegacyTextures.blit(graphics, CORE, x, y, 72, 72, glow);
    }
}
