package x.haider.prismpanel.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Marks, as a nesting depth, that a screen is being drawn behind a modal. */
@Environment(EnvType.CLIENT)
public final class ModalBackdropGuard {
    private static int depth;

    private ModalBackdropGuard() {
    }

    public static void begin() {
        depth++;
    }

    public static void end() {
        depth--;
    }
}
