/*
 * Checks how many characters reveal shows for the title and for each line at a time given in
 * nanoseconds.
 */
package x.haider.prismpanel.animation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class TypewriterTimelineTest {
    @Test
    void revealsTitleThenLinesWithPauses() {
        assertArrayEquals(new int[]{0, 0}, TypewriterTimeline.reveal(30_000_000L, 3, new int[]{5}));
        assertArrayEquals(new int[]{3, 1}, TypewriterTimeline.reveal(80_000_000L, 3, new int[]{5}));
        // A negative title length reveals no title characters, so the lines start at once;
        // Long.MAX_VALUE reveals everything in full.
        assertArrayEquals(new int[]{0, 2, 1}, TypewriterTimeline.reveal(80_000_000L, -4, new int[]{2, 9}));
        assertArrayEquals(new int[]{3, 5, 7}, TypewriterTimeline.reveal(Long.MAX_VALUE, 3, new int[]{5, 7}));
    }
}
