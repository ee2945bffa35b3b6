/*
 * Holds a button rectangle and insets a cell by fixed margins. Each inset is capped at (size - 1)
 * / 2, so any positive size keeps at least one pixel, and sizes of zero or less get no inset.
 */
package x.haider.prismpanel.layout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record SidebarButtonLayout(int x, int y, int width, int height) {
    public static final int ROW_HEIGHT = 32;
    public static final int BRAND_TO_CATEGORIES_GAP = 14;
    public static final int HORIZONTAL_INSET = 6;
    public static final int VERTICAL_INSET = 1;

    /** Label insets, capped so they never exceed half the button width. */
    public static int labelLeftInset(int buttonWidth) {
        return Math.min(14, Math.max(0, (buttonWidth - 1) / 2));
    }

    public static int labelRightInset(int buttonWidth) {
        return Math.min(10, Math.max(0, (buttonWidth - 1) / 2));
    }

    public static SidebarButtonLayout inside(int left, int y, int width, int height) {
        // Example: width 10 gives min(6, 4) = 4, leaving a 2-pixel-wide button; widths of 13 or
        // more get the full 6.
        int horizontal = Math.min(HORIZONTAL_INSET, Math.max(0, (width - 1) / 2));
        int vertical = Math.min(VERTICAL_INSET, Math.max(0, (height - 1) / 2));
        return new SidebarButtonLayout(left + horizontal, y + vertical,
            width - horizontal * 2, height - vertical * 2);
    }
}
