/*
 * Parses comma-separated GPU query output, keeping a row only when its first column names the same
 * adapter as the OpenGL renderer string. Negative, out-of-range and unreadable values become NaN,
 * or -1 for memory.
 */
package x.haider.prismpanel.system;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Parsed GPU counters; fields that cannot be read stay unknown (NaN or -1). */
@Environment(EnvType.CLIENT)
public record GpuMetrics(
		double load, long used, long total, double temperature, double fanTarget, double watts
) {
	public static final GpuMetrics UNKNOWN = new GpuMetrics(
			Double.NaN, -1, -1, Double.NaN, Double.NaN, Double.NaN
	);

	/**
	 * Each line needs seven columns: name, load, used and total memory in MiB, temperature,
	 * fanTarget and watts. The result counts only if exactly one line matches. For example, two
	 * identical cards both match and give UNKNOWN, just as no match does.
	 */
	public static GpuMetrics parse(String csv, String renderer) {
		GpuMetrics result = UNKNOWN;
		int matches = 0;
		for (String row : csv.split("\\R")) {
			// A limit of -1 keeps trailing empty columns, so a row ending in a blank field still
			// has seven values and that field becomes NaN.
			String[] values = row.split(",", -1);
			if (values.length != 7 || !matchesAdapter(values[0], renderer)) continue;
			matches++;
			double load = number(values[1]);
			double temperature = number(values[4]);
			result = new GpuMetrics(
					load <= 100 ? load : Double.NaN,
					mib(values[2]),
					mib(values[3]),
					temperature > 0 && temperature < 200 ? temperature : Double.NaN,
					number(values[5]),
					number(values[6])
			);
		}
		return matches == 1 ? result : UNKNOWN;
	}

	/**
	 * Matches when the normalized names are equal or the renderer continues after the name with a
	 * slash. For example, name "Card X" matches renderer "card  x/pcie", but not "card x2".
	 */
	public static boolean matchesAdapter(String nvidiaName, String openGlRenderer) {
		String nvidia = normalize(nvidiaName);
		String opengl = normalize(openGlRenderer);
		return !nvidia.isBlank() && (nvidia.equals(opengl) || opengl.startsWith(nvidia + "/"));
	}

	private static String normalize(String value) {
		return value == null ? "" : value.replace("\"", "").strip()
				.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	private static double number(String value) {
		try {
			double parsed = Double.parseDouble(value.strip());
			return Double.isFinite(parsed) && parsed >= 0 ? parsed : Double.NaN;
		} catch (NumberFormatException ignored) {
			return Double.NaN;
		}
	}

	private static long mib(String value) {
		double parsed = number(value);
		// Converts MiB to bytes. The bound is 2^43, so the product stays below 2^63 and fits a
		// long; larger or unreadable values give -1.
		return Double.isFinite(parsed) && parsed < 8_796_093_022_208D ? (long) (parsed * 1_048_576D) : -1;
	}
}
