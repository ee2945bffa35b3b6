// Stand-in for Quilt Loader's QuiltLoader: answers from the mods the stand-in launcher registered.
package org.quiltmc.loader.api;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public final class QuiltLoader {
    private QuiltLoader() {}

    public static Optional<ModContainer> getModContainer(String id) {
        // This answers only for ids the Fabric stub holds a version for, not for mods Quilt has
        // loaded.
        return Optional.ofNullable(FabricLoader.getInstance().version(id)).map(version -> container(id, version));
    }

    public static ModContainer container(String id, String version) {
        ModContainer.ModMetadata metadata = new ModContainer.ModMetadata() {
            @Override public String id() { return id; }
            @Override public ModContainer.Version version() { return () -> version; }
        };
        return () -> metadata;
    }
}
