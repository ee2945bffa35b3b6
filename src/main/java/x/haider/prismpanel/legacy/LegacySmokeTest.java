/*
 * Runs a scripted runtime check from the client tick hook, advancing a stage counter by one step
 * per call. It waits for a class_442 screen, opens the Sodium options screen, and runs every
 * regression check in that one tick. It then captures four screenshots fifteen ticks apart. All
 * state is static, so the script runs once per process, and finished stops further calls after a
 * pass or a failure. A failed require throws AssertionError, which tick logs with a FAIL marker
 * and rethrows; success logs a PASS line with the check count and loader name.
 */
package x.haider.prismpanel.legacy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.gui.options.control.SliderControl;
import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_426;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_8015;
import net.minecraft.class_8016;
import net.minecraft.class_8023;

import org.lwjgl.glfw.GLFW;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.legacy.mixin.LegacyScreenAccess;
import x.haider.prismpanel.ui.PrismPanelInfoScreen;
import x.haider.prismpanel.ui.SystemInfoPanel;

/** Drives a real world-free settings instance and verifies the observable 1.20.1 adapter state. */
@Environment(EnvType.CLIENT)
public final class LegacySmokeTest {
    /**
     * ticks counts calls within the current stage, stage selects the step, and checks counts every
     * require call for the final log line.
     */
    private static int ticks, stage, checks;
    private static SodiumOptionsGUI screen;
    private static boolean finished;
    /**
     * Read once when the class loads; it enables the Quilt check and appears in screenshot names
     * and the pass log.
     */
    private static final String LOADER = System.getProperty("prismpanel.runtimeLoader", "fabric");

    /**
     * The counter goes up before the test, and a false condition throws with the description,
     * ending the run through the catch in tick.
     */
    private static void require(boolean pass, String description) {
        checks++; if (!pass) throw new AssertionError(description);
    }

    public static void tick(class_310 client) {
        // Nothing runs once finished, or while client.method_18506() returns non-null.
        if (finished || client.method_18506() != null) return;
        try {
            if (stage == 0) {
                // Wait until the title screen is shown and has run for a while.
                if (!(client.field_1755 instanceof class_442)) {
                    // If another screen stays current for more than 100 ticks, a new class_442 is
                    // passed to method_1507 to force the starting screen.
                    if (++ticks > 100) client.method_1507(new class_442());
                    return;
                }
                // ticks keeps counting from the wait above, so time already spent waiting counts
                // toward the 30 needed here.
                if (++ticks < 30) return;
                class_437 opened = SodiumOptionsGUI.createScreen(client.field_1755);
                client.method_1507(opened);
                require(client.field_1755 == opened, "native menu identity with optional RSO");
                require(opened instanceof SodiumOptionsGUI && opened instanceof LegacyHost, "native Sodium host");
                screen = (SodiumOptionsGUI) opened;
                // All regression checks run inside this single tick, before any screenshot is
                // taken.
                regressions(client);
                // method_25410 runs again with dimensions from method_22683(), replacing the fixed
                // test sizes that regressions left behind.
                screen.method_25410(client, client.method_22683().method_4486(), client.method_22683().method_4502());
                ((LegacyHost) screen).prismpanel$panel()
                        .jump(((LegacyScreenAccess) screen).prismpanel$pages().get(0));
                LegacyPanel.Viewport viewport = ((LegacyHost) screen).prismpanel$panel().optionViewport();
                viewport.scroll = 0; viewport.reposition();
                stage = 1; ticks = 0; return;
            }
            // Each later stage waits 15 ticks after the previous one before acting, then resets
            // the counter.
            if (++ticks < 15) return; ticks = 0;
            LegacyPanel panel = ((LegacyHost) screen).prismpanel$panel();
            if (stage == 1) {
                capture(client, "overview");
                // The system panel opens here, and stages 2 and 3 switch its section so the GPU
                // and CPU views are captured in turn.
                panel.toggleSystem();
                panel.system().restoreSection(SystemInfoPanel.Section.GPU);
                stage = 2; return;
            }
            if (stage == 2) {
                capture(client, "gpu");
                panel.system().restoreSection(SystemInfoPanel.Section.CPU);
                stage = 3; return;
            }
            if (stage == 3) {
                capture(client, "cpu");
                client.method_1507(new PrismPanelInfoScreen(screen));
                stage = 4; return;
            }
            if (stage == 4) {
                capture(client, "info");
                // Closing the info screen must bring back the very settings instance it was built
                // over, not a new one.
                client.field_1755.method_25419();
                require(client.field_1755 == screen, "information modal returns same screen");
                // Toggling the system panel off again leaves the screen as the first stage found
                // it.
                panel.toggleSystem();
                finished = true;
                PrismPanelClient.LOGGER.info("PRISM_1201_PASS: {} runtime checks; loader {}; overview/GPU/CPU/info rendered",
                        checks, LOADER);
                // Exit is scheduled through client.execute rather than called inside the tick
                // callback.
                if (Boolean.getBoolean("prismpanel.smokeTestExit")) client.execute(client::method_1592);
            }
        } catch (Throwable failure) {
            finished = true;
            PrismPanelClient.LOGGER.error("PRISM_1201_FAIL", failure);
            throw new RuntimeException(failure);
        }
    }

    /**
     * Needs screen already set. Five resize passes recheck layout, search focus, scrolling,
     * tooltip ownership, Tab focus and the hardware panel. Then come full-size native input, every
     * page after the first four, Undo/Apply, and a modal round trip.
     */
    private static void regressions(class_310 client) {
        LegacyScreenAccess access = (LegacyScreenAccess) screen;
        if (LOADER.equals("quilt"))
            require(FabricLoader.getInstance().isModLoaded("quilt_loader"),
                    "native Quilt loader and Fabric compatibility bridge");
        // This count of options across all pages is compared with the panel's controls after each
        // resize, after clearing the search, and after docking an addon.
        List<Option<?>> all = access.prismpanel$pages().stream().flatMap(p -> p.getOptions().stream()).toList();
        require(!all.isEmpty(), "all native options retained");
        // Picks the first available boolean option from page three onward and flips it. Many later
        // checks then expect that pending, unapplied value to survive.
        Option<Boolean> mutable = (Option<Boolean>) access.prismpanel$pages().stream().skip(2)
                .flatMap(p -> p.getOptions().stream()).filter(o -> o.getValue() instanceof Boolean && o.isAvailable())
                .findFirst().orElseThrow();
        boolean original = mutable.getValue();
        mutable.setValue(!original);
        // Each size re-runs method_25410 on the same screen instance and repeats every check
        // below.
        for (int[] size : new int[][]{{320,240},{427,240},{560,330},{640,360},{960,540}}) {
            client.method_48185(class_8015.field_41778);
            screen.method_25410(client, size[0], size[1]);
            LegacyPanel panel = ((LegacyHost) screen).prismpanel$panel();
            require(mutable.getValue() != original, "resize preserves pending value");
            require(panel.controls().size() == all.size(), "all-page controls retained");
            LegacyPanel.Viewport vp = panel.optionViewport();
            // The viewport must fit horizontally and end more than 28 pixels above the bottom
            // edge, where the action buttons sit.
            require(vp.x >= 0 && vp.x + vp.w <= size[0] && vp.y + vp.h < size[1] - 28, "option bounds and bottom actions");
            require(vp.entries.stream().allMatch(e -> ((ControlElement<?>) e).getDimensions().height() == 27), "native row height");

            class_342 input = panel.search();
            // The click lands 2 pixels inside the search field's corner, read from method_46426
            // and method_46427.
            screen.method_25402(input.method_46426() + 2, input.method_46427() + 2, 0);
            require(input.method_25370(), "mouse activates search");
            input.method_1852(mutable.getName().getString());
            require(panel.controls().stream().anyMatch(c -> c.getOption() == mutable), "search finds native option");
            int filtered = panel.controls().size();
            // A click near the bottom-left corner, outside the field, must unfocus it while
            // keeping both its text and the filtered control list.
            screen.method_25402(1, size[1] - 2, 0);
            require(!input.method_25370() && !input.method_1882().isEmpty(), "outside blur preserves text");
            require(panel.controls().size() == filtered, "outside blur preserves filter");
            // A second outside click must leave the field unfocused, and method_25400 must then
            // return false for typed input.
            screen.method_25402(1, size[1] - 2, 0);
            require(!input.method_25370(), "repeated outside click stays blurred");
            require(!input.method_25400('z', 0), "blurred field rejects typing");
            screen.method_25402(input.method_46426() + 2, input.method_46427() + 2, 0);
            require(input.method_25370(), "click refocuses");
            // With the field focused, Escape must clear the query.
            require(screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0) && input.method_1882().isEmpty(), "Escape clears focused query");
            require(panel.controls().size() == all.size(), "clear restores options");

            // Wheel amount -4 inside the viewport must raise scroll without passing maxScroll.
            int before = vp.scroll;
            require(vp.method_25401(vp.x + 20, vp.y + 20, -4), "wheel enters viewport");
            require(vp.scroll > before && vp.scroll <= vp.maxScroll(), "wheel scroll bounded");
            // Points one pixel left of the viewport must not be handled by either click or wheel.
            require(!vp.method_25402(vp.x - 1, vp.y + 1, 0), "clipped input rejected");
            require(!vp.method_25401(vp.x - 1, vp.y + 1, -1), "outside wheel ignored");

            // Resetting scroll and focus makes entry 0 the first row and starts focus traversal
            // with nothing focused.
            vp.scroll = 0; vp.reposition(); vp.method_25395(null);
            ControlElement<?> tooltipControl = (ControlElement<?>) vp.entries.get(0);
            // The screen's tooltip hook is invoked for the first row, and the panel must then
            // report owning that tooltip.
            access.prismpanel$tooltip(new class_332(client, client.method_22940().method_23000()), tooltipControl);
            require(panel.ownsTooltip(tooltipControl), "PrismPanel tooltip wins optional Sodium Extra interception");
            client.method_48185(class_8015.field_41780);
            // At most one focus path per entry is requested through method_48205 and applied with
            // method_48195(true), and null ends the loop. Each focused control must be a live
            // entry, report focus, and lie fully inside the viewport.
            for (int i = 0; i < vp.entries.size(); i++) {
                class_8016 path = vp.method_48205(new class_8023.class_8026(true));
                if (path == null) break;
                path.method_48195(true);
                require(vp.entries.contains(vp.method_25399()), "focus belongs to live control");
                ControlElement<?> c = (ControlElement<?>) vp.method_25399();
                Dim2i d = c.getDimensions();
                require(c.method_25370(), "native widget accepts keyboard focus");
                require(d.y() >= vp.y && d.getLimitY() <= vp.y + vp.h, "Tab reveals focused control");
            }
            vp.method_25395(null); panel.toggleSystem();
            // Opening the system panel must not start sampling before a section is chosen.
            require(panel.system() != null && !panel.system().isSampling(), "chooser starts without sensors");
            panel.system().restoreSection(SystemInfoPanel.Section.GPU);
            require(panel.system().selectedSection() == SystemInfoPanel.Section.GPU, "GPU selected");
            SystemInfoLayout.Box b = panel.system().bounds();
            require(b.x() >= 0 && b.x() + b.width() <= size[0], "hardware contained");
            // The hardware box's bottom must line up exactly with the option viewport's bottom.
            require(b.y() + b.height() == panel.optionViewport().y + panel.optionViewport().h, "hardware bottom alignment");
            require(mutable.getValue() != original, "hardware keeps pending values");
            // A reference is kept so that sampling can still be checked after toggling off, which
            // must stop sampling and make system() null.
            var hardware = panel.system();
            panel.toggleSystem();
            require(!hardware.isSampling() && panel.system() == null, "close stops telemetry");
        }

        // Native option input at full size, then every addon page.
        screen.method_25410(client, 960, 540);
        LegacyPanel panel = ((LegacyHost) screen).prismpanel$panel();
        nativeInput(client, panel, mutable);
        // Pages after the first four are treated as addons. A page with no options must switch to
        // another screen, and closing that screen must return to this same instance with pending
        // values intact. The screen is then re-initialised at 960x540.
        for (OptionPage addon : access.prismpanel$pages().stream().skip(4).toList()) {
            if (addon.getOptions().isEmpty()) {
                panel.jump(addon);
                require(client.field_1755 != screen, "external action page opens its native screen");
                client.field_1755.method_25419();
                require(client.field_1755 == screen, "external screen returns to same Sodium menu");
                require(mutable.getValue() != original, "external screen retains pending values");
                screen.method_25410(client, 960, 540);
                continue;
            }
            panel.jump(addon);
            // On the page named by the moreculling.title translation, the button labelled by
            // moreculling.config.resetCache must accept a click 24 pixels above the viewport
            // without dropping pending changes.
            if (addon.getName().getString().equals(class_2561.method_43471("moreculling.title").getString())) {
                class_364 cache = screen.method_25396().stream()
                        .filter(e -> e instanceof FlatButtonWidget b && b.getLabel()
                                .getString().equals(class_2561.method_43471("moreculling.config.resetCache").getString()))
                        .findFirst().orElseThrow();
                require(cache.method_25402(panel.optionViewport().x + 2, panel.optionViewport().y - 24, 0),
                        "native More Culling cache action");
                require(mutable.getValue() != original, "cache action retains pending changes");
            }
            // Docking an addon at 960x540 must move its options into a separate dock viewport,
            // absent from the main one, while the total control count is unchanged.
            panel.toggleAddon(addon);
            require(panel.dockViewport() != null && !panel.compact(), "wide addon dock");
            require(panel.dockViewport().entries.size() == addon.getOptions().size(), "dock page count");
            require(panel.controls().size() == all.size(), "partition retains option count");
            require(panel.optionViewport().entries.stream()
                            .noneMatch(e -> addon.getOptions().contains(((ControlElement<?>) e).getOption())),
                    "main excludes dock options");
            // Searching by the addon's first option name must leave dock entries visible; the
            // query is then cleared.
            panel.search().method_1852(addon.getOptions().get(0).getName().getString());
            require(!panel.dockViewport().entries.isEmpty(), "search reaches dock");
            panel.search().method_1852("");
            // At 427x240 the panel must turn compact and remove the main viewport from the
            // screen's children.
            screen.method_25410(client, 427, 240);
            require(panel.compact() && !screen.method_25396().contains(panel.optionViewport()), "compact removes covered inputs");
            require(mutable.getValue() != original, "addon keeps pending changes");
            // Undocking and restoring full size prepares the next addon.
            panel.toggleAddon(addon); screen.method_25410(client, 960, 540);
        }
        // Undo must revert the flipped option and clear its changed flag. Apply then stores
        // !original, so reset returns to that applied value rather than to original.
        access.prismpanel$undo();
        require(mutable.getValue() == original && !mutable.hasChanged(), "native Undo");
        mutable.setValue(!original); access.prismpanel$apply();
        require(!mutable.hasChanged(), "native Apply");
        mutable.reset(); require(mutable.getValue() != original, "native binding retained");
        // The original value is applied again so the run leaves the setting as it found it.
        mutable.setValue(original); access.prismpanel$apply(); require(!mutable.hasChanged(), "original restored via Apply");
        client.method_1507(new PrismPanelInfoScreen(screen));
        client.field_1755.method_25419(); require(client.field_1755 == screen, "modal return identity");
    }

    /**
     * Exercises mouse and keyboard dispatch through the viewport for the pending boolean and for
     * the first available slider. It restores both values and clears the search afterwards, then
     * makes a round trip through a class_426 screen.
     */
    private static void nativeInput(class_310 client, LegacyPanel panel, Option<Boolean> mutable) {
        boolean pending = mutable.getValue(); panel.search().method_1852(mutable.getName().getString());
        ControlElement<?> control = panel.controls().stream().filter(c -> c.getOption() == mutable).findFirst().orElseThrow();
        Dim2i d = control.getDimensions();
        // The click is 8 pixels in from the row's right edge at mid-height and must flip the
        // option. The pending value is then put back and the press released with method_25406.
        require(panel.optionViewport().method_25402(d.getLimitX() - 8, d.getCenterY(), 0), "native checkbox mouse dispatch");
        require(mutable.getValue() != pending, "native checkbox changes original Option");
        mutable.setValue(pending); panel.optionViewport().method_25406(d.getLimitX() - 8, d.getCenterY(), 0);

        Option<Integer> slider = (Option<Integer>) ((LegacyScreenAccess) screen).prismpanel$pages().stream()
                .flatMap(p -> p.getOptions().stream())
                .filter(o -> o.isAvailable() && o.getControl() instanceof SliderControl)
                .findFirst().orElseThrow();
        int saved = slider.getValue(); panel.search().method_1852(slider.getName().getString());
        control = panel.controls().stream().filter(c -> c.getOption() == slider).findFirst().orElseThrow();
        d = control.getDimensions(); LegacyPanel.Viewport viewport = panel.optionViewport();
        // The press lands 90 pixels in from the right edge, then a drag to 10 pixels in with delta
        // 80 must raise the value, showing the slider's hit area follows the row's current
        // position.
        require(viewport.method_25402(d.getLimitX() - 90, d.getCenterY(), 0), "native slider mouse dispatch");
        int low = slider.getValue();
        require(viewport.method_25403(d.getLimitX() - 10, d.getCenterY(), 0, 80, 0), "native slider drag dispatch");
        require(slider.getValue() > low, "slider cached bounds follow presentation");
        viewport.method_25406(d.getLimitX() - 10, d.getCenterY(), 0);

        // Give the slider keyboard focus; with Reese's installed, Enter must switch it to editing mode.
        client.method_48185(class_8015.field_43097); control.method_25365(true);
        int before = slider.getValue(); require(control.method_25370(), "slider has actual keyboard focus");
        if (FabricLoader.getInstance().isModLoaded(
                "reeses-sodium-options"))
            require(control.method_25404(GLFW.GLFW_KEY_ENTER, 0, 0), "Reese's native Enter-to-edit slider mode");
        // Left arrow must lower the value whether or not editing mode was entered.
        require(control.method_25404(GLFW.GLFW_KEY_LEFT, 0, 0) && slider.getValue() < before, "native slider keyboard adjustment");
        slider.setValue(saved); viewport.method_25395(null); panel.search().method_1852("");
        require(mutable.getValue() == pending, "native input retains unrelated pending values");
        // A class_426 screen built with the settings screen as its parent must, when closed, give
        // back the same instance, which is then resized to 960x540 again.
        client.method_1507(new class_426(screen, client.field_1690, client.method_1526()));
        client.field_1755.method_25419();
        require(client.field_1755 == screen, "language screen returns same settings instance");
        screen.method_25410(client, 960, 540);
    }

    /**
     * Writes a PNG of the current frame under verification/, two directories above
     * client.field_1697's path, named by loader and label. The image is closed by
     * try-with-resources.
     */
    private static void capture(class_310 client, String label) throws Exception {
        Path root = client.field_1697.toPath().toAbsolutePath().normalize().getParent().getParent();
        Path path = root.resolve("verification/" + LOADER + "-1.20.1-" + label + ".png");
        Files.createDirectories(path.getParent());
        try (class_1011 image = class_318.method_1663(client.method_1522())) { image.method_4314(path); }
        PrismPanelClient.LOGGER.info("PRISM_1201_CAPTURE: {}", path);
    }
}
