/*
 * Paints flat rounded surfaces for the sidebar and its modals using only filled rectangles. Each
 * public surface checks its size, fills a rounded shape with a fixed ARGB tint, then adds a
 * one-pixel outline and sometimes a white wash. Opacity inputs are clamped to 0..1 and skipped at
 * or below 0.005. The focus bloom eases its progress before shrinking an inset wash. No state is
 * kept, so later calls in a frame simply paint over earlier ones.
 */
package x.haider.prismpanel.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import x.haider.prismpanel.legacy.Clamp;
import x.haider.prismpanel.legacy.LegacyTextures;

/** Shared modal/sidebar surfaces. */
@Environment(EnvType.CLIENT)
public final class SidebarFrame {
    /** Search glyph texture. */
    private static final class_2960 SEARCH_ICON = new class_2960("prismpanel", "icon/search");

    private SidebarFrame() {
    }

    public static void draw(class_332 graphics, int x, int y, int width, int height) {
        if (!valid(width, height)) {
            return;
        }
        roundedFill(graphics, x, y, width, height, 4, 0x7405080B);
        roundedOutline(graphics, x, y, width, height, 0x386F7780);
    }

    public static void drawSearch(class_332 graphics, int x, int y, int width, int height, float emphasis) {
        if (!valid(width, height)) {
            return;
        }
        roundedFill(graphics, x, y, width, height, 4, 0xC4080A0D);
        roundedOutline(graphics, x, y, width, height, 0x4A767E87);
        // At full emphasis the bloom reaches opacity 0.34, which drawHighlight turns into a white
        // alpha of round(52 × 0.34) = 18.
        drawFocusBloom(graphics, x, y, width, height, emphasis, 0.34f);
    }

    /** Action control surface. */
    public static void drawAction(class_332 graphics, int x, int y, int width, int height, float emphasis) {
        if (!valid(width, height)) {
            return;
        }
        roundedFill(graphics, x, y, width, height, 4, 0xD0080A0D);
        roundedOutline(graphics, x, y, width, height, 0x3E747C85);
        drawFocusBloom(graphics, x, y, width, height, emphasis, 0.42f);
    }

    public static void drawModal(class_332 graphics, int x, int y, int width, int height) {
        if (!valid(width, height)) {
            return;
        }
        roundedFill(graphics, x, y, width, height, 4, 0xFF080A0D);
        roundedOutline(graphics, x, y, width, height, 0x8A7A828B);
        // A fixed 0.07 wash adds a white alpha of round(52 × 0.07) = 4 over the opaque fill.
        drawHighlight(graphics, x, y, width, height, 0.07f);
    }
    /** Floating tooltip surface at full opacity. */
    public static void drawTooltip(class_332 graphics, int x, int y, int width, int height) {
        drawTooltip(graphics, x, y, width, height, 1f);
    }

    public static void drawTooltip(class_332 graphics, int x, int y, int width, int height, float opacity) {
        if (!valid(width, height)) {
            return;
        }
        float alpha = Clamp.of(opacity, 0F, 1F);
        if (alpha <= 0.005f) {
            return;
        }
        // Both colors scale their base alpha by the clamped opacity; at 0.5 the fill alpha is 128
        // and the outline alpha is 66.
        roundedFill(graphics, x, y, width, height, 3, argb(alpha, 255, 8, 10, 13));
        roundedOutline(graphics, x, y, width, height, argb(alpha, 132, 154, 160, 171));
    }

    /** Translucent white highlight wash. */
    public static void drawHighlight(class_332 graphics, int x, int y, int width, int height, float opacity) {
        if (!valid(width, height)) {
            return;
        }
        float alpha = Clamp.of(opacity, 0F, 1F);
        if (alpha <= 0.005f) {
            return;
        }
        roundedFill(graphics, x, y, width, height, 3, argb(alpha, 52, 255, 255, 255));
    }

    /** Search icon texture; skipped when nearly transparent. */
    public static void drawSearchIcon(class_332 graphics, int x, int y, float opacity) {
        float alpha = Clamp.of(opacity, 0F, 1F);
        if (alpha <= 0.005f) {
            return;
        }
        LegacyTextures.blit(graphics, SEARCH_ICON, x, y, 10, 10, alpha);
    }

    /** Pixel-drawn outlined information mark. */
    public static void drawInfoIcon(class_332 graphics, int x, int y, float opacity) {
        float alpha = Clamp.of(opacity, 0F, 1F);
        if (alpha <= 0.005f) {
            return;
        }
        // The tone follows opacity but never drops below 54, and the color is always fully opaque;
        // for example, alpha 0.1 gives tone 54 and alpha 0.5 gives 128.
        int tone = Clamp.of(Math.round(255f * alpha), 54, 255);
        int color = 0xFF000000 | (tone << 16) | (tone << 8) | tone;
        // Ten rectangles draw an 8x8 ring with stepped corners, spanning x+1..x+9 and y+1..y+9,
        // plus the dot and stem of an i in column x+5.
        graphics.method_25294(x + 3, y + 1, x + 7, y + 2, color);
        graphics.method_25294(x + 2, y + 2, x + 3, y + 3, color);
        graphics.method_25294(x + 7, y + 2, x + 8, y + 3, color);
        graphics.method_25294(x + 1, y + 3, x + 2, y + 7, color);
        graphics.method_25294(x + 8, y + 3, x + 9, y + 7, color);
        graphics.method_25294(x + 2, y + 7, x + 3, y + 8, color);
        graphics.method_25294(x + 7, y + 7, x + 8, y + 8, color);
        graphics.method_25294(x + 3, y + 8, x + 7, y + 9, color);
        graphics.method_25294(x + 5, y + 3, x + 6, y + 4, color);
        graphics.method_25294(x + 5, y + 5, x + 6, y + 7, color);
    }

    /** Focus wash that grows toward the full bounds as progress rises; progress is eased here. */
    public static void drawFocusBloom(class_332 graphics, int x, int y, int width, int height, float progress, float maximumOpacity) {
        // Progress at or below 0.005 after easing draws nothing; easing makes the wash appear
        // quickly and then settle.
        float eased = easeOut(Clamp.of(progress, 0F, 1F));
        if (eased <= 0.005f) {
            return;
        }
        // At progress 0 the wash would be inset 4px on each side and 2px at top and bottom,
        // shrinking to no inset at 1. For example, progress 0.5 eases to 0.875, giving insets of
        // round(0.5) = 1 and round(0.25) = 0.
        int insetX = Math.round((1F - eased) * 4f);
        int insetY = Math.round((1F - eased) * 2f);
        // On narrow bounds the inset width can reach zero or below, and drawHighlight then skips
        // through valid.
        drawHighlight(graphics, x + insetX, y + insetY, width - insetX * 2, height - insetY * 2, eased * maximumOpacity);
    }

    /**
     * Surfaces that call this draw nothing for zero or negative sizes, such as a panel on a tiny
     * screen.
     */
    private static boolean valid(int width, int height) {
        return width > 0 && height > 0;
    }

    private static int argb(float opacity, int baseAlpha, int red, int green, int blue) {
        // Opacity is clamped again here, so the top byte stays within 0..255, and each color
        // channel is masked to 8 bits.
        int alpha = Clamp.of(Math.round(baseAlpha * Clamp.of(opacity, 0F, 1F)), 0, 0xFF);
        return (alpha << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    private static void roundedFill(class_332 graphics, int x, int y, int width, int height, int radius, int color) {
        // A zero alpha byte would paint nothing, so the method returns before issuing any fills.
        if (!valid(width, height) || (color >>> 24) == 0) {
            return;
        }
        // The radius is capped at half the shorter side, and below 2 a plain rectangle is drawn.
        // Otherwise five strips stack up: the top and bottom rows are inset by r, the next bands
        // by 1, and the middle band is full width. For example, r = 4 on a 20x10 box gives rows 0,
        // 1..3, 4..5, 6..8 and 9.
        int r = Math.min(Math.max(0, radius), Math.min(width, height) / 2);
        if (r < 2) {
            graphics.method_25294(x, y, x + width, y + height, color);
            return;
        }
        graphics.method_25294(x + r, y, x + width - r, y + 1, color);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + r, color);
        graphics.method_25294(x, y + r, x + width, y + height - r, color);
        graphics.method_25294(x + 1, y + height - r, x + width - 1, y + height - 1, color);
        graphics.method_25294(x + r, y + height - 1, x + width - r, y + height, color);
    }

    private static void roundedOutline(class_332 graphics, int x, int y, int width, int height, int color) {
        // Bounds under 5 in either direction get no outline. Edges stop 3px short of each corner,
        // and a two-pixel step joins them; this does not depend on the fill's radius.
        if (width < 5 || height < 5 || (color >>> 24) == 0) {
            return;
        }
        int right = x + width;
        int bottom = y + height;
        graphics.method_25294(x + 3, y, right - 3, y + 1, color);
        graphics.method_25294(x + 1, y + 1, x + 3, y + 2, color);
        graphics.method_25294(right - 3, y + 1, right - 1, y + 2, color);
        graphics.method_25294(x, y + 3, x + 1, bottom - 3, color);
        graphics.method_25294(right - 1, y + 3, right, bottom - 3, color);
        graphics.method_25294(x + 1, bottom - 2, x + 3, bottom - 1, color);
        graphics.method_25294(right - 3, bottom - 2, right - 1, bottom - 1, color);
        graphics.method_25294(x + 3, bottom - 1, right - 3, bottom, color);
    }

    private static float easeOut(float value) {
        // Cubic ease-out, 1 − (1 − v)³: it rises fast and flattens near 1, so 0.5 gives 0.875.
        float inverse = 1F - value;
        return 1F - inverse * inverse * inverse;
    }
}
