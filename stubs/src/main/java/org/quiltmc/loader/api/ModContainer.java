// Stand-in for Quilt Loader's ModContainer (metadata id and raw version), for running PrismPanel without Quilt.
package org.quiltmc.loader.api;

public interface ModContainer {
    ModMetadata metadata();

    interface ModMetadata { String id(); Version version(); }

    interface Version { String raw(); }
}
