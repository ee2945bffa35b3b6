/*
 * Checks the frames (highlight, pulse, alpha) the interaction animation returns for a first
 * selected frame, a fresh selection and a disabled state. Times are in nanoseconds, and MS is one
 * millisecond of them.
 */
package x.haider.prismpanel.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SidebarInteractionAnimationTest {
    private static final long MS = 1_000_000L;

    @Test
    void firstFrameSelectedStartsLitWithoutPulse() {
        var frame = new SidebarInteractionAnimation().update(0, false, false, true, true, true);
        assertEquals(new SidebarInteractionAnimation.Frame(1F, 0F, 26), frame);
    }

    @Test
    void newSelectionPulsesThenSettles() {
        var animation = new SidebarInteractionAnimation();
        assertEquals(0F, animation.update(0, false, false, false, true, true).highlight());
        animation.update(1000 * MS, false, false, true, true, true);
        // 60 ms after the selection, the pulse is near its peak and alpha rises above the settled
        // 26; one second later the frame has settled to (1, 0, 26).
        var peak = animation.update(1060 * MS, false, false, true, true, true);
        assertTrue(peak.pulse() > 0.99F && peak.alpha() > 26, peak.toString());
        assertEquals(new SidebarInteractionAnimation.Frame(1F, 0F, 26), animation.update(2000 * MS, false, false, true, true, true));
    }

    @Test
    void disabledResetsAndReturnsSelectedWithoutPulse() {
        var animation = new SidebarInteractionAnimation();
        animation.update(0, true, false, false, true, true);
        // A disabled frame is all zeros, and the next enabled frame has no pulse even though it is
        // still selected.
        assertEquals(new SidebarInteractionAnimation.Frame(0F, 0F, 0), animation.update(500 * MS, true, false, true, false, true));
        assertEquals(0F, animation.update(510 * MS, false, false, true, true, true).pulse());
    }
}
