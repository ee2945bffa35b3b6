/*
 * Launches the game in a separate JVM for each loader with the smoke-test properties set, then
 * checks its exit code, its log markers and the four PNG captures it writes. run caches each
 * loader's result in RUNS and is synchronized, so each loader is launched at most once per test
 * JVM, however many tests ask for it.
 */
package x.haider.prismpanel;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.quiltmc.loader.api.QuiltLoader;

import x.haider.prismpanel.quilt.QuiltPrismPanelClient;

/** Runs the stand-in game as a player does, with the smoke test switched on, once per loader. */
class LoaderSmokeTest {
    private static final Map<String, String> RUNS = new HashMap<>();
    private static final String[] CAPTURES = {"overview", "gpu", "cpu", "info"};

    private static File capture(String loader, String label) {
        return Path.of("target/smoke-" + loader, "verification", loader + "-1.20.1-" + label + ".png").toFile();
    }

    private static synchronized String run(String loader) throws Exception {
        if (!RUNS.containsKey(loader)) {
            Path root = Path.of("target/smoke-" + loader);
            Path log = root.resolve("game.log");
            Files.createDirectories(root);
            // Old captures are deleted first, so a file left by an earlier build cannot pass the
            // length check.
            for (String label : CAPTURES) capture(loader, label).delete();
            // Uses the test JVM's own java executable and class path; error output is merged into
            // game.log.
            Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Djava.system.class.loader=net.fabricmc.loader.impl.launch.StandInClassLoader", "-Djava.awt.headless=true",
                    "-Dprismpanel.smokeTest=true", "-Dprismpanel.smokeTestExit=true", "-cp", System.getProperty("java.class.path"),
                    "net.fabricmc.loader.impl.launch.Launcher", "--loader", loader, "--gameDir", root.resolve("run/" + loader).toString())
                    .redirectErrorStream(true).redirectOutput(log.toFile()).start();
            // Stored as the exit code, a newline and then the log; waitFor blocks until the game
            // exits.
            RUNS.put(loader, game.waitFor() + "\n" + Files.readString(log));
        }
        return RUNS.get(loader);
    }

    @Test
    void quiltStartRunsClientInitForPrismPanelOnly() throws Exception {
        assertTrue(run("quilt").contains("PRISM_QUILT_INIT: native Quilt client_init; loader 0.19.2"));
        // Initializing with a container whose id is other must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> QuiltPrismPanelClient.initialize(QuiltLoader.container("other", "1.0.0")));
    }

    @Test
    void smokeTestPassesUnderFabricAndQuilt() throws Exception {
        for (String loader : new String[]{"fabric", "quilt"}) {
            String out = run(loader);
            // startsWith("0\n") checks the exit code that run puts first.
            assertTrue(out.startsWith("0\n") && out.contains("; loader " + loader + "; overview/GPU/CPU/info rendered")
                    && out.contains("PRISM_INFO_MODAL_RENDER_PASS"), out);
            // File.length is 0 for a missing file, so this proves each capture exists and is not
            // empty.
            for (String label : CAPTURES) assertTrue(capture(loader, label).length() > 0, label);
        }
    }
}
