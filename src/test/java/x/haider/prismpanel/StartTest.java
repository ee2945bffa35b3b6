/*
 * Starts the game once through Game and checks the adapter line in the log and the title screen.
 * It then checks that one client tick with the GPU section restored runs the counter command with
 * the panel's arguments.
 */
package x.haider.prismpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_442;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.legacy.Game;

import x.haider.prismpanel.ui.SystemInfoPanel;

class StartTest {
    @Test
    void fabricStartLogsTheAdapterLineAndShowsTheTitleScreen() {
        var client = Game.client();
        assertTrue(Game.log().contains("PrismPanel 1.0.0: Sodium 0.5.13 / Minecraft 1.20.1 adapter"), Game.log());
        assertInstanceOf(class_442.class, client.field_1755);
    }

    @Test
    void clientTickTicksThePanelOfTheShownScreen() throws Exception {
        Path args = Path.of("target/nvidia-smi.args");
        // Deleted first so that only this run can produce the file.
        Files.deleteIfExists(args);
        var panel = Game.panel(Game.settings());
        panel.toggleSystem();
        panel.system().restoreSection(SystemInfoPanel.Section.GPU);
        Game.client().tick();
        // The read runs on its own daemon thread, so the test polls up to 100 times at 50 ms,
        // about five seconds.
        for (int i = 0; i < 100 && !Files.exists(args); i++) Thread.sleep(50);
        assertEquals("--query-gpu=name,utilization.gpu,memory.used,memory.total,temperature.gpu,fan.speed,power.draw --format=csv,noheader,nounits",
                Files.readString(args).strip());
        panel.toggleSystem();
    }
}
