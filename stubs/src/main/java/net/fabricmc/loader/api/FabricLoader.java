// Stand-in for Fabric Loader's FabricLoader: the mods the stand-in launcher registered and the game's folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Mod id to version, filled by the launcher. */
    final Map<String, String> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of(".");

    public static FabricLoader getInstance() { return INSTANCE; }

    public void register(String id, String version) { mods.put(id, version); }
    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }
    public String version(String id) { return mods.get(id); }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }
    public Optional<ModContainer> getModContainer(String id) {
        String version = mods.get(id);
        return version == null ? Optional.empty() : Optional.of(() -> () -> () -> version);
    }
    public Path getConfigDir() { return gameDir.resolve("config"); }
}
