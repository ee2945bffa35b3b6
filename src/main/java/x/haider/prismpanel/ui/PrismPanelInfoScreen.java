/*
 * Shows a modal info panel over a parent screen. The parent keeps rendering behind a dim wash, and
 * a centered panel is drawn on top with a title, a tagline, two wrapped bullet paragraphs, an
 * owner line and a Done button. Init and render compute the same layout from the screen size,
 * which keeps the button aligned with the panel. Closing reopens the parent. When the
 * prismpanel.smokeTestExit system property is true, the first render logs a marker line once.
 */
package x.haider.prismpanel.ui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_6382;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.animation.SidebarInteractionAnimation;

@Environment(EnvType.CLIENT)
public final class PrismPanelInfoScreen extends class_437 {
    private static final class_2561 TITLE = class_2561.method_43471("prismpanel.info.title");
    private static final class_2561 TAGLINE = class_2561.method_43471("prismpanel.info.tagline");
    private static final class_2561 SECTION = class_2561.method_43471("prismpanel.info.section");
    private static final class_2561 DESIGN = class_2561.method_43471("prismpanel.info.design");
    private static final class_2561 NATIVE = class_2561.method_43471("prismpanel.info.native");
    private static final class_2561 OWNER = class_2561.method_43471("prismpanel.info.owner");

    /**
     * The parent is reopened on close and is rendered again every frame as the backdrop, so it
     * must not be null.
     */
    private final class_437 parent;
    private CloseButton closeButton;
    /**
     * Latch that keeps the smoke-test log line to at most one write per screen instance.
     */
    private boolean smokeRenderReported;

    public PrismPanelInfoScreen(class_437 parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The panel is at most 420x238 and keeps a 14px side margin and a 10px top and bottom
        // margin; for example, a 320x240 screen gives a 292x220 panel at (14,10). On very small
        // screens the size can be zero or negative, and then drawModal draws nothing.
        int panelWidth = Math.min(420, field_22789 - 28);
        int panelHeight = Math.min(238, field_22790 - 20);
        int left = (field_22789 - panelWidth) / 2;
        int top = (field_22790 - panelHeight) / 2;
        // The 104x24 button is centered horizontally, with its top 35px above the panel's bottom
        // edge.
        closeButton = method_37063(new CloseButton(left + (panelWidth - 104) / 2, top + panelHeight - 35, 104, 24));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        ModalBackdropGuard.begin();
        try {
            // Mouse coordinates far off-screen keep the parent from reacting to the pointer under
            // the modal. end runs in finally, so begin and end stay paired even if the parent's
            // render throws.
            parent.method_25394(graphics, -10_000, -10_000, partialTick);
        } finally {
            ModalBackdropGuard.end();
        }
        graphics.method_25294(0, 0, field_22789, field_22790, 0x52000000);

        // This must match the layout in method_25426, or the button drifts off the panel.
        int panelWidth = Math.min(420, field_22789 - 28);
        int panelHeight = Math.min(238, field_22790 - 20);
        int left = (field_22789 - panelWidth) / 2;
        int top = (field_22790 - panelHeight) / 2;
        graphics.method_51448().method_22903();
        // Raising z by 500 puts the panel, its text and the button above whatever the parent drew.
        graphics.method_51448().method_46416(0, 0, 500);
        SidebarFrame.drawModal(graphics, left, top, panelWidth, panelHeight);

        drawCenteredCrisp(graphics, TITLE, field_22789 / 2, top + 16, 0xFFFFFFFF);
        drawCenteredCrisp(graphics, TAGLINE, field_22789 / 2, top + 35, 0xFFD6D6D6);
        graphics.method_25294(left + 20, top + 53, left + panelWidth - 20, top + 54, 0x28FFFFFF);

        graphics.method_51439(field_22793, SECTION, left + 24, top + 67, 0xFFF2F2F2, false);
        int textY = top + 85;
        // drawPoint returns the y below its last wrapped line, so the second point starts 5px
        // under the first however many lines that one took.
        textY = drawPoint(graphics, DESIGN, left + 24, textY, panelWidth - 58);
        drawPoint(graphics, NATIVE, left + 24, textY + 5, panelWidth - 58);

        graphics.method_25294(left + 20, top + panelHeight - 67, left + panelWidth - 20, top + panelHeight - 66, 0x20FFFFFF);
        drawCenteredCrisp(graphics, OWNER, field_22789 / 2, top + panelHeight - 54, 0xFFB8B8B8);
        // The superclass render is not called, so the button added in init is drawn here, inside
        // the raised pose. The null check covers a render that happens before init.
        if (closeButton != null) {
            closeButton.method_25394(graphics, mouseX, mouseY, partialTick);
        }
        graphics.method_51448().method_22909();

        if (!smokeRenderReported && Boolean.getBoolean("prismpanel.smokeTestExit")) {
            smokeRenderReported = true;
            PrismPanelClient.LOGGER.info("PRISM_INFO_MODAL_RENDER_PASS: Sodium remained visible behind the modal");
        }
    }

    /**
     * Draws a 3x3 bullet, then wraps the text to maxWidth minus its 13px indent, moving down by
     * font height plus 2 for each line. It returns the y after the last line, or y itself if
     * wrapping yields no lines.
     */
    private int drawPoint(class_332 graphics, class_2561 text, int x, int y, int maxWidth) {
        graphics.method_25294(x, y + 3, x + 3, y + 6, 0xB8FFFFFF);
        List<class_5481> lines = field_22793.method_1728(text, maxWidth - 13);
        int lineY = y;
        for (class_5481 line : lines) {
            graphics.method_51430(field_22793, line, x + 13, lineY, 0xFFD8D8D8, false);
            lineY += field_22793.field_2000 + 2;
        }
        return lineY;
    }

    private void drawCenteredCrisp(class_332 graphics, class_2561 text, int centerX, int y, int color) {
        // Integer halving of the text width puts odd-width text half a pixel left of true center.
        graphics.method_51439(field_22793, text, centerX - field_22793.method_27525(text) / 2, y, color, false);
    }

    @Override
    public void method_25419() {
        // Switching back to the parent, rather than clearing the screen, returns to the screen
        // that opened the modal.
        field_22787.method_1507(parent);
    }

    @Environment(EnvType.CLIENT)
    private final class CloseButton extends class_4264 {
        /**
         * Per-button animation state, given the current nanosecond time on each click and each
         * frame.
         */
        private final SidebarInteractionAnimation interaction = new SidebarInteractionAnimation();

        private CloseButton(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43471("gui.done"));
        }

        @Override
        public void method_25306() {
            interaction.activate(System.nanoTime());
            PrismPanelInfoScreen.this.method_25419();
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            SidebarInteractionAnimation.Frame frame = interaction.update(
                    System.nanoTime(), method_49606(), method_25370(), false,
                    field_22763, field_22764
            );
            // Whichever is stronger, the hover highlight or the press pulse, sets the surface
            // emphasis.
            float emphasis = Math.max(frame.highlight(), frame.pulse());
            SidebarFrame.drawAction(graphics, method_46426(), method_46427(), method_25368(), method_25364(), emphasis);
            int color = field_22763 ? 0xFFE5E5E5 : 0xFF707070;
            // The label is centered both ways using the font's measured width and line height.
            int textX = method_46426() + (method_25368() - field_22793.method_27525(method_25369())) / 2;
            graphics.method_51439(field_22793, method_25369(), textX, method_46427() + (method_25364() - field_22793.field_2000) / 2, color, false);
        }

        @Override
        protected void method_47399(class_6382 output) {
            method_37021(output);
        }
    }
}
