/*
 * Builds one hardware description and shares it. request() reads the OpenGL renderer, vendor and
 * version strings on the calling thread and fills the quick JVM and system-property facts. It then
 * hands that partial record to a daemon thread that adds CPU, memory and VRAM details through
 * OSHI. The future is cached for every later call and falls back to the partial record if
 * collection fails or takes longer than eight seconds.
 */
package x.haider.prismpanel.system;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.opengl.GL11;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GraphicsCard;
import oshi.hardware.HardwareAbstractionLayer;

/** Renderer identity is captured by the GL owner; slower OSHI facts are collected off thread. */
@Environment(EnvType.CLIENT)
public record HardwareSnapshot(
		String gpu, String gpuVendor, String graphicsApi, long vram, String cpu,
		int cores, int threads, long maxFrequency, long ram,
		long heapLimit, String os, String architecture, String javaVersion
) {
	/**
	 * This is set once under the class lock and never cleared, so a snapshot that fell back to the
	 * partial record stays that way.
	 */
	private static CompletableFuture<HardwareSnapshot> cached;

	public static synchronized CompletableFuture<HardwareSnapshot> request() {
		if (cached != null) return cached;
		// The GL reads happen here rather than on the worker thread; each falls back to an empty
		// string if the call throws or returns null.
		String gpu = safe(() -> GL11.glGetString(GL11.GL_RENDERER), "");
		String vendor = safe(() -> GL11.glGetString(GL11.GL_VENDOR), "");
		String graphicsApi = safe(() -> GL11.glGetString(GL11.GL_VERSION), "");
		// Fields that OSHI supplies start as 0 or empty. The threads field starts from the JVM's
		// available processors, so the fallback still has a count.
		HardwareSnapshot immediate = new HardwareSnapshot(
				gpu, vendor, graphicsApi, 0, "", 0, Runtime.getRuntime().availableProcessors(), 0,
				0, Runtime.getRuntime().maxMemory(),
				safe(() -> System.getProperty("os.name"), ""),
				safe(() -> System.getProperty("os.arch"), ""),
				safe(() -> System.getProperty("java.version"), "")
		);
		// The executor starts a fresh daemon thread per task, which with the cache means a single
		// thread; daemon status keeps it from holding the JVM open.
		cached = CompletableFuture.supplyAsync(() -> collect(immediate),
						runnable -> {
							Thread thread = new Thread(runnable, "PrismPanel-hardware-inventory");
							thread.setDaemon(true);
							thread.start();
						})
				.completeOnTimeout(immediate, 8, TimeUnit.SECONDS)
				.exceptionally(error -> immediate);
		return cached;
	}

	private static HardwareSnapshot collect(HardwareSnapshot immediate) {
		// Every probe is wrapped in safe, and this outer safe returns the partial record if
		// anything else throws, such as constructing SystemInfo.
		return safe(() -> {
			HardwareAbstractionLayer hardware = new SystemInfo().getHardware();
			CentralProcessor processor = safe(hardware::getProcessor, null);
			String cpu = processor == null ? "" : safe(() -> processor.getProcessorIdentifier().getName(), "");
			int cores = processor == null ? 0
					: safe(processor::getPhysicalProcessorCount, 0);
			// This falls back to the JVM count from the partial record rather than to 0.
			int threads = processor == null ? immediate.threads
					: safe(processor::getLogicalProcessorCount, immediate.threads);
			long frequency = processor == null ? 0
					: safe(processor::getMaxFreq, 0L);
			long memory = safe(() -> hardware.getMemory().getTotal(), 0L);
			// VRAM is only trusted when exactly one adapter matches the GL renderer
			long vram = safe(() -> {
				// This uses the same rule as GpuMetrics.matchesAdapter except that quotes are not
				// stripped. With renderer "card x/pcie" and cards "Card X" and "Card Y", only one
				// card matches and its VRAM is used, clamped at 0.
				String renderer = normalize(immediate.gpu);
				List<GraphicsCard> matches = hardware.getGraphicsCards().stream()
						.filter(card -> {
							String name = normalize(card.getName());
							return !name.isBlank() && !renderer.isBlank()
									&& (renderer.equals(name) || renderer.startsWith(name + "/"));
						})
						.toList();
				return matches.size() == 1 ? Math.max(0L, matches.get(0).getVRam()) : 0L;
			}, 0L);
			return new HardwareSnapshot(
					immediate.gpu, immediate.gpuVendor, immediate.graphicsApi, vram, cpu, cores,
					threads, frequency, memory, immediate.heapLimit,
					immediate.os, immediate.architecture, immediate.javaVersion
			);
		}, immediate);
	}

	private static String normalize(String value) {
		return value == null ? "" : value.strip().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	/**
	 * Returns the fallback for a null result or for runtime and linkage errors, such as
	 * UnsatisfiedLinkError or NoClassDefFoundError; other Errors still propagate.
	 */
	private static <T> T safe(Supplier<T> value, T fallback) {
		try {
			T result = value.get();
			return result == null ? fallback : result;
		} catch (RuntimeException | LinkageError ignored) {
			return fallback;
		}
	}
}
