package x.haider.prismpanel.legacy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Keeps a value within min..max; min wins when the bounds cross. */
@Environment(EnvType.CLIENT)
public final class Clamp {
    private Clamp() {
    }

    public static int of(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float of(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
