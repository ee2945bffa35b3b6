/*
 * Drives the system info panel of a settings screen by clicking its controls, which are found by
 * their labels. One test walks the section chooser, the GPU and CPU sections and the × button, and
 * checks that sampling runs only while the GPU section is shown. It also checks that sampling
 * stops when the panel closes or when the screen is replaced. The other test checks that the open
 * section or a docked page comes back after a reopen, and that a truncated state file is logged
 * and ignored.
 */
package x.haider.prismpanel.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.ui.SystemInfoPanel;
import x.haider.prismpanel.ui.SystemInfoPanel.Section;

class SystemPanelTest {
    /** Clicks the system panel's control with this label. */
    private static void pick(class_437 screen, SystemInfoPanel system, String label) {
        // The stream is lazy, so only the elements up to the match are cast to class_339. A child
        // after the match is never cast.
        Game.click(screen, system.method_25396().stream().map(e -> (class_339) e)
                .filter(c -> c.method_25369().getString().equals(label)).findFirst().orElseThrow());
    }

    @Test
    void opensAsChooserAndSamplesOnlyWhileTheGpuShows() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        Game.click(screen, Game.button(screen, Game.tr("prismpanel.system.title")));
        var system = panel.system();
        // A freshly opened panel shows the chooser, with no section selected and nothing sampled.
        assertTrue(system.selectedSection() == null && !system.isSampling());
        pick(screen, system, Game.tr("prismpanel.system.gpu"));
        assertTrue(system.selectedSection() == Section.GPU && system.isSampling());
        pick(screen, system, "‹");
        assertTrue(system.selectedSection() == null && !system.isSampling());
        pick(screen, system, Game.tr("prismpanel.system.cpu"));
        assertTrue(system.selectedSection() == Section.CPU && !system.isSampling());
        // The panel sits wholly right of the option list, because its left x lies beyond the
        // viewport's x + w.
        assertTrue(system.bounds().x() > panel.optionViewport().x + panel.optionViewport().w);
        pick(screen, system, "‹");
        pick(screen, system, Game.tr("prismpanel.system.gpu"));
        pick(screen, system, "×");
        // The × button removes the panel from the screen and also stops the instance that was
        // sampling, which is still held in system.
        assertTrue(panel.system() == null && !system.isSampling());
        Game.click(screen, Game.button(screen, Game.tr("prismpanel.system.title")));
        pick(screen, panel.system(), Game.tr("prismpanel.system.gpu"));
        system = panel.system();
        // Here the screen is replaced without pressing ×, and the GPU panel's sampling must still
        // stop.
        Game.client().method_1507(new class_442());
        assertFalse(system.isSampling(), "removing the screen stops sampling");
    }

    @Test
    void openPanelSectionAndDockedPageAreRestoredAndABrokenFileIsIgnored() throws Exception {
        var screen = Game.settings();
        Game.click(screen, Game.button(screen, Game.tr("prismpanel.system.title")));
        pick(screen, Game.panel(screen).system(), Game.tr("prismpanel.system.cpu"));
        screen = Game.reopen();
        var panel = Game.panel(screen);
        assertEquals(Section.CPU, panel.system().selectedSection());
        assertNull(panel.dockViewport());
        // After a page is docked with the › nav button, a reopen restores the dock and not the
        // panel.
        Game.click(screen, Game.navButton(panel, "›"));
        panel = Game.panel(Game.reopen());
        assertTrue(panel.system() == null && panel.dockViewport() != null);
        Files.writeString(Game.STATE, "{\"system\":true,\"section\":\"GPU\",");
        // The log length is taken before the reopen, so the check below reads only what this
        // reopen logged.
        int logged = Game.log().length();
        panel = Game.panel(Game.reopen());
        assertTrue(Game.log().substring(logged).contains("Could not read legacy panel state"));
        // The truncated file begins with system true and section GPU, yet none of it is applied.
        assertTrue(panel.system() == null && panel.dockViewport() == null);
    }
}
