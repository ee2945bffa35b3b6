package x.haider.prismpanel.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.layout.SidebarButtonLayout;

/** Sidebar page button: inset glass surface, focus bloom and a label cut to fit. */
@Environment(EnvType.CLIENT)
public final class SidebarButton {
    private SidebarButton() {
    }

    public static void draw(class_332 graphics, class_327 font, class_2561 label, int x, int y, int width, int height,
                            boolean selected, SidebarInteractionAnimation.Frame frame, boolean enabled) {
        SidebarButtonLayout inner = SidebarButtonLayout.inside(x, y, width, height);
        if (selected) {
            SidebarFrame.drawAction(graphics, inner.x(), inner.y(), inner.width(), inner.height(), 0F);
            // Accent bar on the left edge, kept 6 px from the top and bottom.
            graphics.method_25294(inner.x() + 1, inner.y() + 6, inner.x() + 3, inner.y() + inner.height() - 6, 0xFFA5D5C4);
        }
        // The frame's alpha is the wash it wants; drawHighlight scales a base alpha of 52, so
        // alpha / 52 reproduces it at full bloom.
        SidebarFrame.drawFocusBloom(graphics, inner.x(), inner.y(), inner.width(), inner.height(),
                Math.max(frame.highlight(), frame.pulse()), frame.alpha() / 52F);
        int left = SidebarButtonLayout.labelLeftInset(inner.width());
        int room = inner.width() - left - SidebarButtonLayout.labelRightInset(inner.width());
        int color = !enabled ? 0xFF777777 : selected ? 0xFFFFFFFF : 0xFFD8D8D8;
        graphics.method_51433(font, fit(font, label.getString(), room), inner.x() + left,
                inner.y() + (inner.height() - font.field_2000) / 2, color, false);
    }

    /**
     * Cuts text from the end and adds an ellipsis until it is at most width wide; nothing is left
     * when not even the ellipsis fits.
     */
    static String fit(class_327 font, String text, int width) {
        if (font.method_1727(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.method_1727(text.substring(0, end) + "…") > width) {
            end--;
        }
        return end == 0 ? "" : text.substring(0, end) + "…";
    }
}
