// Stand-in for Fabric Loader's ModContainer (metadata, version), for running PrismPanel without the loader.
package net.fabricmc.loader.api;

public interface ModContainer {
    ModMetadata getMetadata();

    interface ModMetadata { Version getVersion(); }

    interface Version { String getFriendlyString(); }
}
