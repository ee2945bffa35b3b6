/*
 * Quilt entrypoint that checks it was invoked for the prismpanel mod, records quilt as the runtime
 * loader in a system property, runs the shared client initializer and logs the loader's version.
 */
package x.haider.prismpanel.quilt;

import org.quiltmc.loader.api.ModContainer;
import org.quiltmc.loader.api.QuiltLoader;

import x.haider.prismpanel.PrismPanelClient;

/**
 * Quilt client entrypoint bridge; shared product logic remains common source.
 */
public final class QuiltPrismPanelClient {
	private QuiltPrismPanelClient() {
	}

	public static void initialize(ModContainer mod) {
		// Any other mod id fails here, before the property is set or initialization runs.
		if (!"prismpanel".equals(mod.metadata().id())) {
			throw new IllegalStateException("Unexpected Quilt entrypoint provider");
		}
		System.setProperty("prismpanel.runtimeLoader", "quilt");
		new PrismPanelClient().onInitializeClient();
		// orElseThrow throws NoSuchElementException if no quilt_loader container is found; by then
		// initialization has already run.
		PrismPanelClient.LOGGER.info("PRISM_QUILT_INIT: native Quilt client_init; loader {}",
				QuiltLoader.getModContainer("quilt_loader").orElseThrow().metadata().version().raw());
	}
}
