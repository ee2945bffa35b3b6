package x.haider.prismpanel.legacy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import net.fabricmc.loader.impl.launch.Launcher;
import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_8030;


/** Starts the stand-in game once, through its launcher as a player does, and opens the settings from the title screen. */
public final class Game {
    public static final Path DIR = Path.of("target/test-game/run");
    public static final Path STATE = DIR.resolve("config/prismpanel-ui-1201.json");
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
        Files.deleteIfExists(STATE);
        return reopen();
    }

    /** The settings screen opened again by the title screen's button. */
    public static SodiumOptionsGUI reopen() {
        class_310 mc = client();
        mc.method_1507(new class_442());
        click(mc.field_1755, mc.field_1755.method_25396().get(0));
        return (SodiumOptionsGUI) mc.field_1755;
    }

    public static String tr(String key) { return class_2561.method_43471(key).getString(); }

    /** The screen's child button with this label. */
    public static FlatButtonWidget button(class_437 screen, String label) { return button(screen.method_25396(), label); }

    /** The sidebar entry with this label. */
    public static FlatButtonWidget navButton(LegacyPanel panel, String label) { return button(panel.navigationViewport().entries, label); }

    private static FlatButtonWidget button(List<? extends class_364> elements, String label) {
        return (FlatButtonWidget) elements.stream()
                .filter(e -> e instanceof FlatButtonWidget b && b.getLabel().getString().equals(label)).findFirst().orElseThrow();
    }

    /** A left click, pressed and released through the screen, at the centre of the element. */
    public static boolean click(class_437 screen, class_364 element) {
        var r = element instanceof class_339 w ? new class_8030(w.method_46426(), w.method_46427(), w.method_25368(), w.method_25364()) : element.method_48202();
        return click(screen, r.x() + r.width() / 2, r.y() + r.height() / 2);
    }

    public static boolean click(class_437 screen, double x, double y) {
        boolean taken = screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        return taken;
    }

    /** A frame of the shown screen, drawn again with the mouse at (x, y). */
    public static BufferedImage frame(int mouseX, int mouseY) throws Exception {
        var mc = client();
        mc.render();
        mc.field_1755.method_25394(new class_332(mc, mc.method_22940().method_23000()), mouseX, mouseY, 0);
        Path file = Path.of("target/frame.png");
        try (class_1011 image = class_318.method_1663(mc.method_1522())) { image.method_4314(file); }
        return ImageIO.read(file.toFile());
    }

    public static LegacyPanel panel(SodiumOptionsGUI screen) { return ((LegacyHost) screen).prismpanel$panel(); }
}
