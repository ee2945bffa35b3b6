/*
 * Drives the settings screen through clicks, keys, the wheel and drags, with each test starting
 * from a fresh screen opened by Game.settings after the saved panel state is deleted. Tests cover
 * the layout at two sizes, sidebar navigation, search, scrolling and Tab, pending edits with undo
 * and apply, tooltip and row-background pixels, the docked add-on page, screens opened from the
 * settings and the cache-reset button. Pixel checks read frames through Game.frame and compare
 * brightness or exact colours.
 */
package x.haider.prismpanel.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_426;
import net.minecraft.class_442;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.legacy.mixin.LegacyScreenAccess;
import x.haider.prismpanel.ui.PrismPanelInfoScreen;

class SettingsScreenTest {
    /**
     * Sums the red, green and blue channels into a value from 0 to 765, ignoring alpha; it is used
     * only for comparisons.
     */
    private static int brightness(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x, y);
        return (rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF);
    }

    @Test
    void layoutFitsEverySizeWithSidebarSearchListAndActions() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        List<OptionPage> pages = ((LegacyScreenAccess) screen).prismpanel$pages();
        // Only the 320-wide size is expected to give the compact layout.
        for (int[] size : new int[][]{{320, 240}, {960, 540}}) {
            screen.method_25410(Game.client(), size[0], size[1]);
            var nav = panel.navigationViewport();
            var list = panel.optionViewport();
            assertEquals(size[0] == 320, panel.compact());
            // The list must end above size minus 28, which keeps the bottom strip free of it.
            assertTrue(nav.x + nav.w < list.x && list.x + list.w <= size[0] && list.y + list.h < size[1] - 28);
            assertEquals(pages.size() + 1, nav.entries.size(), "a button per page and More Culling's dock toggle");
            // Only pages that have options get a heading in the list, in page order.
            assertEquals(pages.stream().filter(p -> !p.getOptions().isEmpty()).map(OptionPage::getName).toList(), List.copyOf(list.labels.values()));
            assertTrue(screen.method_25396().contains(panel.search()));
            // Each action button must fit within the screen's left, right and bottom edges at both
            // sizes.
            for (String label : new String[]{Game.tr("prismpanel.system.title"), Game.tr("sodium.options.buttons.undo"), Game.tr("sodium.options.buttons.apply"),
                    Game.tr("gui.done"), Game.tr("sodium.options.buttons.donate"), "×", Game.tr("options.language"), "ⓘ"}) {
                var r = Game.button(screen, label).method_48202();
                assertTrue(r.x() >= 0 && r.x() + r.width() <= size[0] && r.y() + r.height() <= size[1], label);
            }
        }
        Game.click(screen, Game.button(screen, Game.tr("gui.done")));
        assertInstanceOf(class_442.class, Game.client().field_1755);
    }

    @Test
    void sidebarButtonScrollsToItsPageAndAnEmptyPageOpensItsScreen() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        OptionPage performance = ((LegacyScreenAccess) screen).prismpanel$pages().get(2);
        assertTrue(Game.click(screen, Game.navButton(panel, "Performance")));
        var list = panel.optionViewport();
        assertSame(performance, ((LegacyScreenAccess) screen).prismpanel$current());
        // The list scrolls to the page's offset, clamped to maxScroll, and must actually move away
        // from the top.
        assertTrue(list.scroll > 0 && list.scroll == Math.min(list.pageOffsets.get(performance), list.maxScroll()));
        // A page without options opens its own screen instead, and closing that screen returns to
        // the same settings instance.
        Game.click(screen, Game.navButton(panel, "Shader Packs..."));
        assertNotSame(screen, Game.client().field_1755);
        Game.client().field_1755.method_25419();
        assertSame(screen, Game.client().field_1755);
    }

    @Test
    void searchFiltersBlursKeepingTextAndEscapeClearsThenUnfocuses() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        var search = panel.search();
        var list = panel.optionViewport();
        // The list is scrolled down first, so the check after typing proves that a new query
        // resets to the top.
        screen.method_25401(list.x + 20, list.y + 20, -3);
        Game.click(screen, search.method_46426() + 2, search.method_46427() + 2);
        screen.method_25400('e', 0);
        assertTrue(list.scroll == 0 && list.maxScroll() > 0, "a new query starts at the top");
        screen.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : "fog".toCharArray()) screen.method_25400(c, 0);
        // Every remaining control must contain fog in its name or tooltip, compared in lower case.
        assertFalse(panel.controls().isEmpty());
        for (var c : panel.controls())
            assertTrue((c.getOption().getName().getString() + " " + c.getOption().getTooltip().getString()).toLowerCase(Locale.ROOT).contains("fog"));
        // A click at (1, 538), away from the field, takes focus from it but keeps the query.
        Game.click(screen, 1, 538);
        assertFalse(search.method_25370());
        assertEquals("fog", search.method_1882());
        Game.click(screen, search.method_46426() + 2, search.method_46427() + 2);
        // The first Escape clears the text and keeps focus; the second only removes focus, and
        // neither one closes the screen.
        assertTrue(screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0) && search.method_1882().isEmpty() && search.method_25370());
        assertTrue(screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0) && !search.method_25370());
        assertSame(screen, Game.client().field_1755);
    }

    @Test
    void wheelBarDragAndTabScrollTheListAndClippedInputIsRefused() throws Exception {
        var screen = Game.settings();
        var list = Game.panel(screen).optionViewport();
        assertTrue(screen.method_25401(list.x + 20, list.y + 20, -1));
        // One wheel notch scrolls 27 px.
        assertEquals(27, list.scroll);
        // Pressing 4 px inside the list's right edge grabs the bar, and dragging by the full list
        // height reaches maxScroll.
        screen.method_25402(list.x + list.w - 4, list.y + 6, 0);
        screen.method_25403(list.x + list.w - 4, list.y + list.h - 6, 0, 0, list.h);
        screen.method_25406(list.x + list.w - 4, list.y + list.h - 6, 0);
        assertEquals(list.maxScroll(), list.scroll);
        // One pixel left of the list, both a click and the wheel are refused.
        assertFalse(list.method_25402(list.x - 1, list.y + 1, 0) || list.method_25401(list.x - 1, list.y + 1, -1));
        screen.method_25402(list.x + list.w - 4, list.y + 6, 0);
        int focused = 0, deepest = 0;
        // Across 80 Tab presses, each focused row must lie fully inside the list, focus must land
        // on a row more than 20 times, and some of that focus must come while the list is
        // scrolled.
        for (int i = 0; i < 80; i++) {
            screen.method_25404(GLFW.GLFW_KEY_TAB, 0, 0);
            if (list.method_25399() instanceof ControlElement<?> c && c.method_25370()) {
                Dim2i d = c.getDimensions();
                assertTrue(d.y() >= list.y && d.getLimitY() <= list.y + list.h, "Tab reveals the focused row");
                focused++;
                deepest = Math.max(deepest, list.scroll);
            }
        }
        assertTrue(focused > 20 && deepest > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    void tickBoxAndSliderEditPendingValuesThatUndoDropsAndApplySaves() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        var mc = Game.client();
        // The query narrows the list to one tick box at index 0.
        panel.search().method_1852("Defer Updates");
        var box = (Option<Boolean>) panel.controls().get(0).getOption();
        Dim2i d = panel.controls().get(0).getDimensions();
        Game.click(screen, d.getCenterX(), d.getCenterY());
        // The click sets the value and marks it as pending rather than saved.
        assertTrue(box.getValue() && box.hasChanged());
        // Resizing the screen and visiting the language screen must both keep the pending value.
        screen.method_25410(mc, 427, 240);
        mc.method_1507(new class_426(screen, mc.field_1690, mc.method_1526()));
        mc.field_1755.method_25419();
        assertTrue(box.getValue(), "pending value kept across resize and screens");
        mc.render();
        Game.click(screen, Game.button(screen, Game.tr("sodium.options.buttons.undo")));
        assertFalse(box.getValue() || box.hasChanged());

        panel.search().method_1852("Brightness");
        var slider = (Option<Integer>) panel.controls().get(0).getOption();
        d = panel.controls().get(0).getDimensions();
        // A press 90 px from the row's right end and a release 10 px from it raise the slider; the
        // Left key is then consumed and lowers it again.
        screen.method_25402(d.getLimitX() - 90, d.getCenterY(), 0);
        int pressed = slider.getValue();
        screen.method_25403(d.getLimitX() - 10, d.getCenterY(), 0, 80, 0);
        screen.method_25406(d.getLimitX() - 10, d.getCenterY(), 0);
        int dragged = slider.getValue();
        assertTrue(dragged > pressed);
        assertTrue(screen.method_25404(GLFW.GLFW_KEY_LEFT, 0, 0) && slider.getValue() < dragged);
        mc.render();
        Game.click(screen, Game.button(screen, Game.tr("sodium.options.buttons.apply")));
        assertFalse(slider.hasChanged());
        // Apply writes the value to the options JSON file, under the option's id.
        var saved = JsonParser.parseString(Files.readString(Game.DIR.resolve("config/sodium-options.json"))).getAsJsonObject();
        assertEquals(slider.getValue(), saved.get(slider.getId()).getAsInt());
    }

    @Test
    void hoveredRowTooltipIsDrawnByTheModBesideTheRow() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        var row = (ControlElement<?>) panel.optionViewport().entries.get(1);
        Dim2i d = row.getDimensions();
        // Samples the point 14 px right of the row and 4 px below its top, where the tooltip
        // surface is expected.
        int x = d.getLimitX() + 14, y = d.y() + 4;
        // With the mouse at (-1, -1) nothing is hovered, which gives the baseline pixel.
        int without = brightness(Game.frame(-1, -1), x, y);
        BufferedImage hovered = Game.frame(d.getCenterX(), d.getCenterY());
        assertTrue(panel.ownsTooltip(row));
        assertEquals(0x080A0D, hovered.getRGB(x, y) & 0xFFFFFF, "the mod's tooltip surface right of the row");
        assertTrue(without > brightness(hovered, x, y));
    }

    @Test
    void rowBackgroundIsTransparentAndAFocusedRowBlooms() throws Exception {
        var screen = Game.settings();
        var list = Game.panel(screen).optionViewport();
        var row = (ControlElement<?>) list.entries.get(0);
        int y = row.getDimensions().y() + 2, rowX = row.getDimensions().x() + 2, marginX = list.x + 2;
        BufferedImage plain = Game.frame(-1, -1);
        // Unfocused, a pixel 2 px inside the row matches one 2 px inside the list margin, so the
        // row adds no fill of its own.
        assertEquals(plain.getRGB(marginX, y), plain.getRGB(rowX, y));
        row.method_25365(true);
        // The 300 ms wait gives the focus bloom time to build before the frame is taken.
        Thread.sleep(300);
        BufferedImage focused = Game.frame(-1, -1);
        assertTrue(brightness(focused, rowX, y) > brightness(focused, marginX, y));
    }

    @Test
    void addonPageDocksBesideTheListReachesSearchCoversWhenCompactAndEscapeCloses() throws Exception {
        var screen = Game.settings();
        var panel = Game.panel(screen);
        OptionPage addon = ((LegacyScreenAccess) screen).prismpanel$pages().get(4);
        // The › sidebar entry docks the add-on page at index 4 to the right of the list.
        Game.click(screen, Game.navButton(panel, "›"));
        var dock = panel.dockViewport();
        var list = panel.optionViewport();
        assertTrue(dock.x > list.x + list.w && !panel.compact());
        assertEquals(addon.getOptions().size(), dock.entries.size());
        // Docked options are removed from the main list, so none appears twice.
        assertTrue(list.entries.stream().noneMatch(e -> addon.getOptions().contains(((ControlElement<?>) e).getOption())));
        // Searching for the first docked option's name filters the dock down to one entry.
        panel.search().method_1852(addon.getOptions().get(0).getName().getString());
        assertEquals(1, panel.dockViewport().entries.size());
        // At 427 by 240 the layout is compact: the list leaves the children while the dock stays.
        screen.method_25410(Game.client(), 427, 240);
        assertTrue(panel.compact() && !screen.method_25396().contains(panel.optionViewport()) && panel.dockViewport() != null);
        // Escape is consumed by closing the dock, not the screen.
        assertTrue(screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertNull(panel.dockViewport());
        assertSame(screen, Game.client().field_1755);
    }

    @Test
    void infoModalDoneReturnsToTheSameSettings() throws Exception {
        var screen = Game.settings();
        var mc = Game.client();
        Game.click(screen, Game.button(screen, "ⓘ"));
        var info = assertInstanceOf(PrismPanelInfoScreen.class, mc.field_1755);
        // Clicking the info screen's first child returns to the very same settings instance.
        Game.click(info, info.method_25396().get(0));
        assertSame(screen, mc.field_1755);
    }

    @Test
    void languageScreenClosesBackToTheSameSettings() throws Exception {
        var screen = Game.settings();
        var mc = Game.client();
        Game.click(screen, Game.button(screen, Game.tr("options.language")));
        assertInstanceOf(class_426.class, mc.field_1755);
        // Escape on the language screen returns to the very same settings instance.
        mc.field_1755.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(screen, mc.field_1755);
    }

    @Test
    void moreCullingCacheResetRunsOnceThenDisables() throws Exception {
        var screen = Game.settings();
        Game.click(screen, Game.navButton(Game.panel(screen), Game.tr("moreculling.title")));
        var reset = Game.button(screen, Game.tr("moreculling.config.resetCache"));
        // The log length is noted first, so only output written after this click is searched.
        int logged = Game.log().length();
        assertTrue(Game.click(screen, reset));
        assertTrue(Game.log().substring(logged).contains("Reset culling cache"));
        // The second click is no longer taken by the screen, so the button acts only once.
        assertFalse(Game.click(screen, reset));
    }
}
