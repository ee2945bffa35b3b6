/*
 * Holds per-button animation state that update advances with a nanosecond timestamp each frame.
 * Highlight moves exponentially toward 1 while the button is hovered, focused or selected, and
 * toward 0 otherwise. A pulse rises over 60 ms and falls over 280 ms, started by activate or by
 * selection turning on after the first update. The returned Frame folds both values into an alpha
 * from 0 to 44.
 */
package x.haider.prismpanel.animation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import x.haider.prismpanel.legacy.Clamp;

/** Eases a sidebar button's highlight toward its hover/focus/selection state and pulses on new selection. */
@Environment(EnvType.CLIENT)
public final class SidebarInteractionAnimation {
    private static final double ATTACK_SECONDS = 0.06;
    private static final double RELEASE_SECONDS = 0.28;

    @Environment(EnvType.CLIENT)
    public record Frame(float highlight, float pulse, int alpha) {}

    private float highlight;
    private long lastFrame;
    private long pulseStarted;
    private boolean hasFrame;
    private boolean hasSelection;
    private boolean previouslySelected;
    private boolean pulseActive;

    public void activate(long now) { pulseStarted = now; pulseActive = true; }

    public Frame update(long now, boolean hovered, boolean focused, boolean selected, boolean enabled, boolean visible) {
        // On the first call there is no earlier timestamp, so dt is zero and highlight stays put;
        // a clock that goes backwards also yields zero.
        double dt = hasFrame ? Math.max(0.0, (now - lastFrame) / 1_000_000_000.0) : 0.0;
        lastFrame = now; hasFrame = true;
        // Disabled or hidden buttons return a blank frame but still record the selection, so
        // becoming visible while already selected does not pulse.
        if (!enabled || !visible) { highlight = 0.0f; pulseActive = false; previouslySelected = selected; hasSelection = true; return new Frame(0.0f, 0.0f, 0); }
        // A button already selected on its very first update snaps to full highlight instead of
        // fading in or pulsing.
        if (!hasSelection && selected) highlight = 1.0f;
        if (hasSelection && selected && !previouslySelected) activate(now);
        previouslySelected = selected; hasSelection = true;
        float target = hovered || focused || selected ? 1.0f : 0.0f;
        // Smoothing runs at 18 per second: at 60 fps dt is about 0.0167, so each frame covers 1 -
        // e^-0.3, about 26% of the remaining gap.
        highlight += (target - highlight) * (float) (1.0 - Math.exp(-dt * 18.0));
        if (Math.abs(target - highlight) < 0.001f) highlight = target;
        float pulse = 0.0f;
        if (pulseActive) {
            double age = Math.max(0.0, (now - pulseStarted) / 1_000_000_000.0);
            if (age >= ATTACK_SECONDS + RELEASE_SECONDS) pulseActive = false;
            else if (age < ATTACK_SECONDS) pulse = smooth((float) (age / ATTACK_SECONDS));
            else pulse = 1.0f - smooth((float) ((age - ATTACK_SECONDS) / RELEASE_SECONDS));
        }
        // Example: full highlight at the pulse peak gives 26 + 18 = 44, the clamp's upper bound.
        return new Frame(highlight, pulse, Clamp.of(Math.round(highlight * 26 + pulse * 18), 0, 44));
    }

    private static float smooth(float value) {
        float t = Clamp.of(value, 0.0f, 1.0f);
        // Smoothstep 3t² - 2t³ has zero slope at both ends, and t = 0.5 maps to 0.5.
        return t * t * (3 - 2 * t);
    }
}
