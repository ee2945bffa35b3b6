/*
 * Computes a fixed 22-pixel-tall box for the system-information button beside the option panel.
 */
package x.haider.prismpanel.layout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class SystemInfoLayout {
    public static final int PANEL_BUTTON_GAP = 6;
    private SystemInfoLayout() {}

    @Environment(EnvType.CLIENT)
    public record Box(int x, int y, int width, int height) {}

    /** Places the button right of the option panel, dropping it a row when it would reach the donation button. */
    public static Box button(int width, int panelLeft, int panelRight, int y, int donationX) {
        int narrowLeft = panelRight + 10;
        // An 8-pixel right margin is kept; for example, width 400 and panelRight 200 give
        // narrowLeft 210, available 182, and a 112-pixel button.
        int available = Math.max(0, width - 8 - narrowLeft);
        int buttonWidth = Math.min(112, available);
        int panelWidth = Math.max(1, panelRight - panelLeft);
        boolean widthEndsAtDonation = available < panelWidth;
        // If the free space is narrower than the panel, the button starts flush at panelRight +
        // 10; otherwise it is centred in a panel-wide span starting there.
        int x = widthEndsAtDonation ? narrowLeft : narrowLeft + Math.max(0, (panelWidth - buttonWidth) / 2);
        // An 8-pixel gap to donationX is required, or the box drops 28 pixels.
        int buttonY = x + buttonWidth + 8 > donationX ? y + 28 : y;
        return new Box(x, buttonY, buttonWidth, 22);
    }
}
