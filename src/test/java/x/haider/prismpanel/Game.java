package x.haider.prismpanel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_442;

import x.haider.prismpanel.legacy.LegacyHost;
import x.haider.prismpanel.legacy.LegacyPanel;

/** Starts the stand-in game once, through its launcher as a player does, and opens the settings from the title screen. */
public final class Game {
    public static final Path DIR = Path.of("target/test-game/run");
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static class_310 client;

    private Game() {}

    public static synchronized class_310 client() {
        if (client == null) {
            PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                @Override public void write(int b) { err.write(b); LOG.write(b); }
            }, true));
            try {
                client = (class_310) Launcher.start("fabric", DIR, 1920, 1080);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return client;
    }

    /** Everything logged since the game started. */
    public static String log() { return LOG.toString(); }

    /** The settings screen opened by the title screen's button, with no saved panel state. */
    public static SodiumOptionsGUI settings() throws Exception {
        Files.deleteIfExists(DIR.resolve("config/prismpanel-ui-1201.json"));
        class_310 mc = client();
        mc.method_1507(new class_442());
        var button = (class_339) mc.field_1755.method_25396().get(0);
        mc.field_1755.method_25402(button.method_46426() + 2, button.method_46427() + 2, 0);
        return (SodiumOptionsGUI) mc.field_1755;
    }

    public static LegacyPanel panel(SodiumOptionsGUI screen) { return ((LegacyHost) screen).prismpanel$panel(); }
}
