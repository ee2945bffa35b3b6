/*
 * Client entry point that logs the mod version at startup and registers an end-of-tick hook. On
 * each tick the hook advances the panel of the current screen if that screen implements
 * LegacyHost. When the prismpanel.smokeTest system property is true, the hook also steps the
 * scripted smoke test once.
 */
package x.haider.prismpanel;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import x.haider.prismpanel.legacy.LegacyHost;
import x.haider.prismpanel.legacy.LegacySmokeTest;

@Environment(EnvType.CLIENT)
public final class PrismPanelClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("prismpanel");

    public static String version() {
        // orElseThrow fails if no mod container with id prismpanel is loaded.
        return FabricLoader.getInstance().getModContainer("prismpanel")
            .orElseThrow().getMetadata().getVersion().getFriendlyString();
    }
    public static Path configDir() { return FabricLoader.getInstance().getConfigDir(); }

    @Override public void onInitializeClient() {
        LOGGER.info("PrismPanel {}: Sodium 0.5.13 / Minecraft 1.20.1 adapter", version());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            var current = client.field_1755;
            if (current instanceof LegacyHost host) host.prismpanel$panel().tick();
            if (Boolean.getBoolean("prismpanel.smokeTest")) {
                LegacySmokeTest.tick(client);
            }
        });
    }
}
