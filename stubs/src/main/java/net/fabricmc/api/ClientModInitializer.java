// Stand-in for Fabric Loader's client entrypoint type, for running PrismPanel without the loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
