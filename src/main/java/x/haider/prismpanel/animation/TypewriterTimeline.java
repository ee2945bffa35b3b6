/*
 * Turns elapsed time into how many characters are revealed for a title and for each following
 * line. After a 35 ms delay, one character unit passes every 9 ms. Each budget takes its share in
 * order, with a one-unit pause between parts, and index 0 of the result is the title.
 */
package x.haider.prismpanel.animation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TypewriterTimeline {
    public static final long START_DELAY_NANOS = 35_000_000L;
    public static final long CHARACTER_NANOS = 9_000_000L;
    /** Character units skipped after the title and after each line. */
    public static final int LINE_PAUSE_UNITS = 1;

    private TypewriterTimeline() {}

    public static int[] reveal(long elapsedNanos, int titleCharacters, int[] lineCharacters) {
        int[] reveal = new int[lineCharacters.length + 1];
        long active = Math.max(0L, elapsedNanos - START_DELAY_NANOS);
        long unitsLong = active / CHARACTER_NANOS;
        // Very long elapsed times saturate at Integer.MAX_VALUE instead of wrapping.
        int units = unitsLong > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) unitsLong;
        reveal[0] = Math.min(Math.max(0, titleCharacters), units);
        // Example: 98 ms gives 7 units, so a 4-character title shows fully and 7 - 4 - 1 = 2 units
        // remain for the first line; a negative remainder reveals nothing.
        units -= Math.max(0, titleCharacters) + LINE_PAUSE_UNITS;
        for (int index = 0; index < lineCharacters.length; index++) {
            int total = Math.max(0, lineCharacters[index]);
            reveal[index + 1] = Math.min(total, Math.max(0, units));
            units -= total + LINE_PAUSE_UNITS;
        }
        return reveal;
    }
}
