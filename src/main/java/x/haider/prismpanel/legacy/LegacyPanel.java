package x.haider.prismpanel.legacy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;
import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_426;
import net.minecraft.class_5481;
import net.minecraft.class_6379;
import net.minecraft.class_6382;
import net.minecraft.class_8016;
import net.minecraft.class_8023;
import net.minecraft.class_8030;

import org.lwjgl.glfw.GLFW;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.animation.TypewriterTimeline;
import x.haider.prismpanel.layout.SidebarButtonLayout;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.legacy.mixin.LegacyScreenAccess;
import x.haider.prismpanel.legacy.mixin.LegacyWidgetAccess;
import x.haider.prismpanel.ui.PrismPanelInfoScreen;
import x.haider.prismpanel.ui.SidebarButton;
import x.haider.prismpanel.ui.SidebarFrame;
import x.haider.prismpanel.ui.SystemInfoPanel;

/**
 * Lays out Sodium's options screen as a sidebar, a searchable option list and an optional side panel,
 * working on the screen through accessor mixins.
 */
@Environment(EnvType.CLIENT)
public final class LegacyPanel {
    private final SodiumOptionsGUI screen;
    private final LegacyScreenAccess nativeAccess;
    private class_342 search;
    private Viewport options;
    private Viewport navigation;
    private Viewport dock;
    private int left = 8;
    private int sidebarWidth;
    private int optionX;
    private int optionWidth;
    private int bottom;
    private int panelX;
    private int panelTop;
    private int optionTop;
    private boolean compact;
    private boolean systemOpen;
    private OptionPage detached;
    private SystemInfoPanel system;
    private SystemInfoPanel.Section savedSection;
    /**
     * Survives rebuilds; the new search box is refilled from it.
     */
    private String query = "";
    private int optionScroll;
    private int navScroll;
    private ControlElement<?> tooltipTarget;
    private long tooltipStarted;
    private static final int TOP = 6;
    private static final int CONTENT_TOP = 31;
    private static final int ROW = 27;

    public LegacyPanel(SodiumOptionsGUI screen) {
        this.screen = screen;
        // The cast succeeds only when the accessor mixin is applied to the screen.
        this.nativeAccess = (LegacyScreenAccess)screen;
        loadState();
    }

    public class_342 search() {
        return this.search;
    }

    public List<ControlElement<?>> controls() {
        return List.copyOf(nativeAccess.prismpanel$controls());
    }

    public boolean compact() {
        return compact;
    }

    public SystemInfoPanel system() {
        return system;
    }

    Viewport optionViewport() {
        return options;
    }

    Viewport navigationViewport() {
        return navigation;
    }

    Viewport dockViewport() {
        return dock;
    }

    boolean ownsTooltip(ControlElement<?> control) {
        return tooltipTarget == control;
    }

    public void rebuild() {
        // Scroll positions and the selected section are kept before the viewports and panel are
        // replaced, and restored clamped below.
        if (this.options != null) this.optionScroll = this.options.scroll;
        if (this.navigation != null) this.navScroll = this.navigation.scroll;
        if (this.system != null) {
            this.savedSection = this.system.selectedSection();
            this.system.removed();
        }
        this.dock = null;
        // Falls back to the first page when none is current; with no pages, current stays null.
        if (nativeAccess.prismpanel$current() == null && !nativeAccess.prismpanel$pages().isEmpty()) {
            nativeAccess.prismpanel$current(nativeAccess.prismpanel$pages().get(0));
        }
        ((LegacyWidgetAccess)screen).prismpanel$clear();

        // Sidebar is a third of the width, kept within 98..165; the left margin is 0 below width
        // 440.
        this.sidebarWidth = Math.min(165, Math.max(98, this.screen.field_22789 / 3));
        this.left = this.screen.field_22789 < 440 ? 0 : 8;
        this.optionX = this.left + this.sidebarWidth + 3;
        this.optionWidth = Math.max(80, Math.min(259, this.screen.field_22789 - 8 - this.optionX));
        this.bottom = Math.max(61, this.screen.field_22790 - 34);
        this.panelX = this.optionX + this.optionWidth + 10;
        // Compact when the room right of panelX is narrower than the option list. At width 640:
        // sidebar 165, optionX 176, optionWidth 259, panelX 445, and 187 < 259, so compact; the
        // side panel then sits over the option list.
        this.compact = this.screen.field_22789 - 8 - this.panelX < this.optionWidth;
        int systemWidth = Math.min(112, Math.max(0, this.screen.field_22789 - 8 - this.panelX));
        int systemX = this.compact ? this.panelX : this.panelX + (this.optionWidth - systemWidth) / 2;
        // Drops the system button to y 34 when its right edge plus 8 passes width - 131, the left
        // edge of the donate button in the top row.
        int systemY = systemX + systemWidth + 8 > this.screen.field_22789 - 131 ? 34 : TOP;
        // Under 50 px there is no room beside the list, so the button moves to the top of the
        // option column and the list starts 28 below it.
        if (systemWidth < 50) {
            systemX = this.optionX;
            systemY = CONTENT_TOP;
            systemWidth = Math.min(112, this.optionWidth);
        }
        this.optionTop = systemX == this.optionX ? systemY + 28 : CONTENT_TOP;
        // Makes room for the cache reset button, which addCacheAction places 26 above optionTop.
        if (hasCacheAction()) this.optionTop += 26;
        this.panelTop = Math.max(CONTENT_TOP, systemY + 28);

        ((LegacyWidgetAccess)screen).prismpanel$render((g, mouseX, mouseY, delta) -> {
            SidebarFrame.draw(g, this.left, TOP, this.sidebarWidth, this.bottom - TOP);
            // This test, the one that adds the options viewport and the one in
            // refreshControlRegistry must stay equal, or a covered list would still be drawn or
            // get tooltips.
            if (!this.compact || !this.systemOpen && this.detached == null) {
                SidebarFrame.draw(g, this.optionX, this.optionTop, this.optionWidth, this.bottom - this.optionTop);
            }
            this.brand(g);
        });
        this.navigation = new Viewport(this.left + 4, 55, this.sidebarWidth - 8, Math.max(1, this.bottom - 36 - 55), true);
        int y = 0;
        for (var page : nativeAccess.prismpanel$pages()) {
            var button = new GlassButton(new Dim2i(this.navigation.x + 2, this.navigation.y + y, this.navigation.w - 4, 30), page.getName(), () -> jump(page), true);
            button.selected = page == nativeAccess.prismpanel$current();
            this.navigation.entries.add(button);
            this.navigation.positions.add(y);
            y += SidebarButtonLayout.ROW_HEIGHT;
            // Only pages after the first four that have options get a detach toggle; loadState
            // restores with the same skip(4). The toggle shares the row just added, hence y - 30,
            // and the page button is narrowed by 24 to make room.
            if (nativeAccess.prismpanel$pages().indexOf(page) >= 4 && !page.getOptions().isEmpty()) {
                var toggle = new GlassButton(new Dim2i(this.navigation.x + this.navigation.w - 22, this.navigation.y + y - 30, 20, 20), class_2561.method_43470("›"), () -> toggleAddon(page), false);
                button.dim = new Dim2i(button.dim.x(), button.dim.y(), button.dim.width() - 24, 30);
                this.navigation.entries.add(toggle);
                this.navigation.positions.add(y - 30);
            }
        }
        this.navigation.contentHeight = y;
        // Clamped because the content may be shorter than at the last rebuild.
        this.navigation.scroll = Clamp.of(this.navScroll, 0, this.navigation.maxScroll());
        this.navigation.reposition();
        ((LegacyWidgetAccess)screen).prismpanel$add(navigation);

        int searchWidth = Math.max(20, Math.min(this.optionWidth, this.screen.field_22789 - 139 - this.optionX));
        this.search = new class_342(class_310.method_1551().field_1772, this.optionX + 19, 11, Math.max(1, searchWidth - 26), 10, class_2561.method_43471("gui.recipebook.search_hint"));
        this.search.method_1858(false);
        this.search.method_1880(256);
        this.search.method_1852(this.query);
        this.search.method_1868(0xFFF2F2F2);
        ((LegacyWidgetAccess)screen).prismpanel$render((g, mouseX, mouseY, delta) -> {
            SidebarFrame.drawSearch(g, this.optionX, TOP, searchWidth, 20, this.search.method_25370() ? 1.0F : 0.0F);
            SidebarFrame.drawSearchIcon(g, this.optionX + 5, 11, 0.8F);
            if (this.query.isEmpty() && !this.search.method_25370()) {
                g.method_51439(class_310.method_1551().field_1772, class_2561.method_43471("gui.recipebook.search_hint"), this.optionX + 19, 12, 0xFF999999, false);
            }
        });
        this.search.method_1863(value -> {
            this.query = value;
            // A new query starts the list from the top.
            this.optionScroll = 0;
            this.fillOptions();
        });
        ((LegacyWidgetAccess)screen).prismpanel$add(search);

        this.options = new Viewport(this.optionX, this.optionTop, this.optionWidth, this.bottom - this.optionTop, false);
        // Drops a detached page that is no longer listed before fillOptions, which leaves the
        // detached page out of the main list.
        if (this.detached != null && !nativeAccess.prismpanel$pages().contains(this.detached)) this.detached = null;
        this.fillOptions();
        if (!this.compact || !this.systemOpen && this.detached == null) ((LegacyWidgetAccess)screen).prismpanel$add(options);

        if (this.detached != null) {
            int dockX = this.compact ? this.optionX : this.panelX;
            ((LegacyWidgetAccess)screen).prismpanel$add(new GlassButton(new Dim2i(dockX, this.panelTop, this.optionWidth, 26), this.detached.getName().method_27661().method_27693("  ×"), () -> toggleAddon(this.detached), false));
            this.dock = new Viewport(dockX, this.panelTop + 30, this.optionWidth, Math.max(1, this.bottom - this.panelTop - 30), false);
            populate(this.dock, List.of(this.detached));
            ((LegacyWidgetAccess)screen).prismpanel$add(dock);
        } else {
            this.dock = null;
        }

        if (this.systemOpen) {
            this.system = new SystemInfoPanel(this::toggleSystem, section -> {
                this.savedSection = section;
                this.saveState();
            });
            this.system.resize(new SystemInfoLayout.Box(this.compact ? this.optionX : this.panelX, this.panelTop, this.optionWidth, Math.max(1, this.bottom - this.panelTop)));
            if (this.savedSection != null) this.system.restoreSection(this.savedSection);
            ((LegacyWidgetAccess)screen).prismpanel$add(system);
        } else {
            this.system = null;
        }

        ((LegacyWidgetAccess)screen).prismpanel$add(new GlassButton(new Dim2i(systemX, systemY, systemWidth, 22), class_2561.method_43471("prismpanel.system.title"), this::toggleSystem, false));

        // Bottom buttons are 65 wide with 4 px gaps, placed 211, 142 and 73 px in from the right
        // edge.
        var undo = action(this.screen.field_22789 - 211, this.screen.field_22790 - 28, 65, 20, class_2561.method_43471("sodium.options.buttons.undo"), nativeAccess::prismpanel$undo);
        var apply = action(this.screen.field_22789 - 142, this.screen.field_22790 - 28, 65, 20, class_2561.method_43471("sodium.options.buttons.apply"), nativeAccess::prismpanel$apply);
        var done = action(this.screen.field_22789 - 73, this.screen.field_22790 - 28, 65, 20, class_2561.method_43471("gui.done"), this.screen::method_25419);
        nativeAccess.prismpanel$undo(undo);
        nativeAccess.prismpanel$apply(apply);
        nativeAccess.prismpanel$done(done);
        var donate = action(this.screen.field_22789 - 131, TOP, 100, 20, class_2561.method_43471("sodium.options.buttons.donate"), nativeAccess::prismpanel$donate);
        var dismiss = action(this.screen.field_22789 - 28, TOP, 20, 20, class_2561.method_43470("×"), nativeAccess::prismpanel$dismiss);
        nativeAccess.prismpanel$donate(donate);
        nativeAccess.prismpanel$dismiss(dismiss);
        action(this.left + 6, this.bottom - 32, this.sidebarWidth - 37, 30, class_2561.method_43471("options.language"), () -> {
            var mc = class_310.method_1551();
            mc.method_1507(new class_426(this.screen, mc.field_1690, mc.method_1526()));
        });
        action(this.left + this.sidebarWidth - 28, this.bottom - 28, 22, 22, class_2561.method_43470("ⓘ"), () -> class_310.method_1551().method_1507(new PrismPanelInfoScreen(this.screen)));
        addCacheAction();
        refreshControlRegistry();
    }

    private boolean hasCacheAction() {
        var loader = FabricLoader.getInstance();
        // Needs mod id moreculling loaded and modernfix absent, and the current page's name must
        // equal the translated moreculling.title.
        if (!loader.isModLoaded("moreculling") || loader.isModLoaded("modernfix")) return false;
        var page = nativeAccess.prismpanel$current();
        return page != null && page.getName().getString().equals(class_2561.method_43471("moreculling.title").getString());
    }

    private void addCacheAction() {
        if (!hasCacheAction()) return;
        // The one-element array lets the callback reach the button that this same call creates.
        // The button is disabled only after the reflective reset succeeds; a failure is rethrown
        // unchecked.
        final GlassButton[] holder = new GlassButton[1];
        holder[0] = action(this.optionX, this.optionTop - 26, Math.min(this.optionWidth, 160), 20, class_2561.method_43471("moreculling.config.resetCache"), () -> {
            try {
                Class.forName("ca.fxco.moreculling.utils.CacheUtils").getMethod("resetAllCache").invoke(null);
                holder[0].setEnabled(false);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("More Culling cache action failed", exception);
            }
        });
    }

    private GlassButton action(int x, int y, int w, int h, class_2561 label, Runnable action) {
        // Clamped to 0 so right-anchored buttons never start left of or above the screen.
        var b = new GlassButton(new Dim2i(Math.max(0, x), Math.max(0, y), w, h), label, action, false);
        return ((LegacyWidgetAccess)screen).prismpanel$add(b);
    }

    private void brand(class_332 g) {
        class_327 fr = class_310.method_1551().field_1772;
        int firstWidth = 24 + Math.max(fr.method_1727("Sodium"), fr.method_1727("0.5.13"));
        int secondWidth = 24 + Math.max(fr.method_1727("PrismPanel"), fr.method_1727(PrismPanelClient.version()));
        // Fits both brand blocks into sidebarWidth - 12; 24 is icon plus gap, 14 the gap holding
        // the slash. Blocks of 60 and 90 in a 142 sidebar give 130 / 164, about 0.79.
        float scale = Math.min(1.0F, (sidebarWidth - 12.0F) / (firstWidth + secondWidth + 14));
        // Push and pop are paired in try/finally so the translate and scale never reach later
        // drawing.
        g.method_51448().method_22903();
        try {
            g.method_51448().method_46416(left + 6, 16.0F, 0.0F);
            g.method_51448().method_22905(scale, scale, 1.0F);
            g.method_25293(new class_2960("sodium", "icon.png"), 0, 0, 20, 20, 0, 0, 128, 128, 128, 128);
            g.method_51433(fr, "Sodium", 24, 0, 0xFFE7F4EF, false); g.method_51433(fr, "0.5.13", 24, 11, 0xFFADB9B3, false);
            g.method_51433(fr, "/", firstWidth + 4, 5, 0xFF999999, false);
            int px = firstWidth + 14;
            g.method_25293(new class_2960("prismpanel", "textures/gui/sprites/icon/brand.png"), px, 0, 20, 20, 0, 0, 64, 64, 64, 64);
            g.method_51433(fr, "PrismPanel", px + 24, 0, 0xFFE7F4EF, false); g.method_51433(fr, PrismPanelClient.version(), px + 24, 11, 0xFFADB9B3, false);
        } finally { g.method_51448().method_22909(); }
        g.method_25294(left + 14, 46, left + sidebarWidth - 14, 47, 0x387B838C);
    }

    void jump(OptionPage page) {
        // Pages without options go to the screen's own setPage instead of the option list.
        if (page.getOptions().isEmpty()) { this.screen.setPage(page); return; }
        nativeAccess.prismpanel$current(page);
        this.rebuild();
        // In compact mode the side panel covers the option list, so picking another page closes it.
        // Picking the detached addon itself keeps it open.
        if (this.compact && (this.systemOpen || this.detached != null && page != this.detached)) {
            this.systemOpen = false;
            this.detached = null;
            this.savedSection = null;
            this.saveState();
            // Rebuilds again so the option list, left out while the panel covered it, is added
            // back.
            this.rebuild();
        }
        // Scrolls to the page's stored header offset in whichever viewport holds it; a page with
        // no matching options falls back to 0.
        var viewport = page == detached ? this.dock : this.options;
        if (viewport != null) {
            viewport.scroll = Clamp.of(viewport.pageOffsets.getOrDefault(page, 0), 0, viewport.maxScroll());
            viewport.reposition();
        }
        // Selection is matched by label, so pages with equal names are all marked.
        for (var e : this.navigation.entries) if (e instanceof GlassButton b && b.navigation) b.selected = b.getLabel().equals(page.getName());
    }

    private void fillOptions() {
        if (this.options == null) return;
        populate(this.options, nativeAccess.prismpanel$pages().stream().filter(p -> p != this.detached).toList());
        this.options.scroll = Clamp.of(this.optionScroll, 0, this.options.maxScroll());
        this.options.reposition();
        if (this.dock != null && this.detached != null) populate(this.dock, List.of(this.detached));
        refreshControlRegistry();
    }

    private void populate(Viewport viewport, List<OptionPage> pages) {
        // Focus and dragging are cleared before the entries go, so no removed element stays
        // focused.
        viewport.method_25395(null); viewport.method_25398(false); viewport.entries.clear(); viewport.positions.clear();
        viewport.rows.clear(); viewport.pageOffsets.clear(); viewport.labels.clear();
        // Content starts 4 px down, and page offsets are stored 4 less so jumping to the first
        // page scrolls to 0. Headers and rows take 27 px each and a group with a match adds 6: a
        // page with two matches in one group ends at 4 + 27 + 54 + 6 = 91.
        int y = 4;
        String needle = this.query.strip().toLowerCase(Locale.ROOT);
        for (var page : pages) {
            // A blank query matches everything; otherwise the lowercased, stripped needle must
            // appear in the name, a space and the tooltip.
            List<Option<?>> matches = page.getOptions().stream().filter(o -> needle.isEmpty() || ((o.getName().getString() + " " + o.getTooltip().getString()).toLowerCase(Locale.ROOT).contains(needle))).toList();
            // Pages with no match get no header at all.
            if (matches.isEmpty()) continue;
            viewport.pageOffsets.put(page, y - 4); viewport.labels.put(y, page.getName()); y += ROW;
            for (var group : page.getGroups()) {
                boolean any = false;
                for (var option : group.getOptions()) {
                    if (!matches.contains(option)) continue;
                    var row = option.getControl().createElement(new Dim2i(viewport.x + 4, viewport.y + y, viewport.w - 16, ROW));
                    viewport.entries.add(row); viewport.rows.add(new Row(option, y)); viewport.positions.add(y); y += ROW; any = true;
                }
                if (any) y += 6;
            }
        }
        viewport.contentHeight = y; viewport.scroll = Clamp.of(viewport.scroll, 0, viewport.maxScroll()); viewport.reposition();
    }

    private void refreshControlRegistry() {
        var list = nativeAccess.prismpanel$controls(); list.clear();
        // Only visible controls are registered; tooltip() ignores any control missing from this
        // list.
        if (options != null && (!compact || !systemOpen && detached == null)) for (var e : options.entries) if (e instanceof ControlElement<?> c) list.add(c);
        if (dock != null && detached != null) for (var e : dock.entries) if (e instanceof ControlElement<?> c) list.add(c);
    }

    /**
     * Opening an addon closes the system panel; toggling the page already detached closes it.
     */
    public void toggleAddon(OptionPage page) { if (page == null || page.getOptions().isEmpty()) return; this.closeSampling(); this.systemOpen = false; this.savedSection = null; this.detached = this.detached == page ? null : page; this.saveState(); this.rebuild(); }
    public void toggleSystem() { this.closeSampling(); this.systemOpen = !this.systemOpen; this.detached = null; this.savedSection = null; this.saveState(); this.rebuild(); }
    public void tick() { if (this.system != null) this.system.tick(); }
    public void closeSampling() { if (this.system != null) this.system.removed(); }
    public void blurSearch(double mouseX, double mouseY) { if (!this.search.method_25405(mouseX, mouseY)) { this.search.method_25365(false); if (this.screen.method_25399() == this.search) this.screen.method_25395(null); } }
    /**
     * In a focused search box Escape first clears a query, then unfocuses;
     * otherwise it closes an open side panel. Returning false leaves Escape to the screen.
     */
    public boolean key(int key, int scan, int modifiers) { if (key == GLFW.GLFW_KEY_ESCAPE && this.search.method_25370()) { if (!this.query.isEmpty()) this.search.method_1852(""); else this.search.method_25365(false); return true; } if (key == GLFW.GLFW_KEY_ESCAPE && (this.systemOpen || this.detached != null)) { this.closeSampling(); this.systemOpen = false; this.detached = null; this.savedSection = null; this.saveState(); this.rebuild(); return true; } return false; }

    public void tooltip(class_332 g, ControlElement<?> c) {
        if (!nativeAccess.prismpanel$controls().contains(c)) return;
        Dim2i d = c.getDimensions(); var viewport = this.dock != null && this.dock.entries.contains(c) ? this.dock : this.options;
        // No tooltip for a control scrolled outside its viewport.
        if (d.getLimitY() <= viewport.y || d.y() >= viewport.y + viewport.h) return;
        // The typewriter reveal restarts only when the hovered control changes.
        if (c != this.tooltipTarget) { this.tooltipTarget = c; this.tooltipStarted = System.nanoTime(); }
        var font = class_310.method_1551().field_1772; int width = Math.min(260, this.screen.field_22789 - 16); int x = d.getLimitX() + 10;
        // If the box would pass the right margin it aligns with the control's left edge instead,
        // and then goes above the control if that fits, else below.
        if (x + width > this.screen.field_22789 - 8) x = Math.max(8, d.x());
        var body = font.method_1728(c.getOption().getTooltip(), width - 24);
        var title = c.getOption().getName().method_27661(); if (c.getOption().getImpact() != null) title.method_27693("  · ").method_10852(c.getOption().getImpact().getLocalizedName());
        // 20 px padding plus 11 per line, capped at the screen height less 16; lines past that are
        // cut by the scissor.
        var headings = font.method_1728(title, width - 24); int h = Math.min(this.screen.field_22790 - 16, 20 + headings.size() * 11 + body.size() * 11);
        int y = Clamp.of(d.y(), 8, Math.max(8, this.screen.field_22790 - 8 - h));
        if (x == d.x()) y = d.y() - h - 6 >= 8 ? d.y() - h - 6 : Math.min(this.screen.field_22790 - 8 - h, d.getLimitY() + 6); y = Math.max(8, y);
        // The 400 z offset draws the tooltip over other widgets.
        g.method_51448().method_22903(); g.method_51448().method_46416(0, 0, 400);
        try {
            SidebarFrame.drawTooltip(g, x, y, width, h);
            var lines = new ArrayList<class_5481>(headings); lines.addAll(body);
            int[] counts = lines.stream().mapToInt(LegacyPanel::count).toArray();
            // counts[0] is the first heading line and the rest follow in order; visible[i] is how
            // many characters of line i show.
            int[] visible = TypewriterTimeline.reveal(System.nanoTime() - this.tooltipStarted, counts[0], Arrays.copyOfRange(counts, 1, counts.length));
            g.method_44379(x, y, x + width, y + h);
            try { int ly = y + 8; for (int i = 0; i < lines.size(); i++) { g.method_51430(font, prefix(lines.get(i), visible[i]), x + 12, ly, i < headings.size() ? 0xFFF5F5F5 : 0xFFDADADA, false); ly += 11; } } finally { g.method_44380(); }
        } finally { g.method_51448().method_22909(); }
    }

    /**
     * Counts the characters the sequence emits.
     */
    private static int count(class_5481 s) { int[] n = {0}; s.accept((index, style, value) -> { n[0]++; return true; }); return n[0]; }
    private static class_5481 prefix(class_5481 s, int limit) {
        return sink -> {
            int[] n = {0};
            // Ends the visit once limit characters have passed through.
            return s.accept((index, style, value) -> n[0]++ < limit && sink.accept(index, style, value));
        };
    }

    @Environment(EnvType.CLIENT)
    private record Row(Option<?> option, int y) {}

    private void loadState() {
        // With the smokeTest system property set, state is neither read nor written.
        if (Boolean.getBoolean("prismpanel.smokeTest")) return;
        try {
            Path f = PrismPanelClient.configDir().resolve("prismpanel-ui-1201.json"); if (!Files.isRegularFile(f)) return;
            // Any read or parse failure is logged and keeps what was set so far; an unknown
            // section name throws after system is read, so page is then not restored.
            var data = JsonParser.parseString(Files.readString(f)).getAsJsonObject(); this.systemOpen = data.has("system") && data.get("system").getAsBoolean();
            if (data.has("section")) this.savedSection = SystemInfoPanel.Section.valueOf(data.get("section").getAsString());
            // Matched by display name, skipping the first four pages as the toggle does.
            if (data.has("page")) this.detached = nativeAccess.prismpanel$pages().stream().skip(4).filter(p -> p.getName().getString().equals(data.get("page").getAsString())).findFirst().orElse(null);
        } catch (Exception e) { PrismPanelClient.LOGGER.warn("Could not read legacy panel state", e); }
    }

    private void saveState() {
        if (Boolean.getBoolean("prismpanel.smokeTest")) return;
        var data = new JsonObject(); data.addProperty("system", this.systemOpen); if (this.savedSection != null) data.addProperty("section", this.savedSection.name());
        if (this.detached != null) data.addProperty("page", this.detached.getName().getString());
        // Creates the config folder when needed; failures are only logged.
        try { Path f = PrismPanelClient.configDir().resolve("prismpanel-ui-1201.json"); Files.createDirectories(f.getParent()); Files.writeString(f, data.toString()); } catch (Exception e) { PrismPanelClient.LOGGER.warn("Could not save legacy panel state", e); }
    }

    @Environment(EnvType.CLIENT)
    public final class Viewport extends class_362 implements class_4068, class_6379 {
        final int x, y, w, h; final boolean nav; final List<class_364> entries = new ArrayList<>(); final List<Integer> positions = new ArrayList<>(); final List<Row> rows = new ArrayList<>(); final Map<Integer, class_2561> labels = new LinkedHashMap<>(); final Map<OptionPage, Integer> pageOffsets = new IdentityHashMap<>();
        int scroll; int contentHeight; boolean thumbDragging;
        Viewport(int x, int y, int w, int h, boolean nav) { this.x = x; this.y = y; this.w = w; this.h = h; this.nav = nav; }
        int maxScroll() { return Math.max(0, this.contentHeight - this.h); }
        /**
         * Option rows are recreated as new control elements on every scroll, so entries index i
         * must stay paired with rows index i. The control registry is refreshed because the old
         * elements are gone.
         */
        void reposition() { if (this.nav) { for (int i = 0; i < this.entries.size(); i++) { var b = (GlassButton)this.entries.get(i); b.dim = new Dim2i(b.dim.x(), this.y + this.positions.get(i) - this.scroll, b.dim.width(), b.dim.height()); } } else { int i = 0; for (var row : this.rows) { this.entries.set(i++, row.option().getControl().createElement(new Dim2i(this.x + 4, this.y + row.y() - this.scroll, this.w - 16, ROW))); } LegacyPanel.this.refreshControlRegistry(); } }
        @Override public List<? extends class_364> method_25396() { return this.entries; } @Override public class_8030 method_48202() { return new class_8030(this.x, this.y, this.w, this.h); } @Override public boolean method_25405(double x, double y) { return x >= this.x && x < this.x + this.w && y >= this.y && y < this.y + this.h; }
        /**
         * Children outside the viewport get the mouse at -10000 so rows cut by the scissor show no
         * hover. The thumb is proportional: h 200 over 400 content gives track 188 and thumb 94,
         * never under 12.
         */
        @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) { if (!this.nav) SidebarFrame.draw(g, this.x, this.y, this.w, this.h); g.method_44379(this.x, this.y, this.x + this.w, this.y + this.h); try { var fr = class_310.method_1551().field_1772; for (var e : this.labels.entrySet()) g.method_51439(fr, e.getValue(), this.x + 10, this.y + e.getKey() - this.scroll + 8, 0xFFA5D5C4, false); for (var e : this.entries) if (e instanceof class_4068 r) r.method_25394(g, this.method_25405(mouseX, mouseY) ? mouseX : -10000, this.method_25405(mouseX, mouseY) ? mouseY : -10000, delta); if (this.maxScroll() > 0) { int track = Math.max(1, this.h - 12); int thumb = Math.max(12, track * this.h / Math.max(this.h, this.contentHeight)); int ty = this.y + 6 + (track - thumb) * this.scroll / this.maxScroll(); g.method_25294(this.x + this.w - 5, this.y + 6, this.x + this.w - 3, this.y + this.h - 6, 0x282C3236); SidebarFrame.drawHighlight(g, this.x + this.w - 6, ty, 3, thumb, 0.9F); } } finally { g.method_44380(); } }
        /**
         * The right 9 px act as the scroll bar when there is anything to scroll.
         */
        @Override public boolean method_25402(double mouseX, double mouseY, int button) { if (!this.method_25405(mouseX, mouseY)) return false; this.thumbDragging = false; if (button == 0 && mouseX >= this.x + this.w - 9 && this.maxScroll() > 0) { this.thumbDragging = true; this.dragTo(mouseY); return true; } return super.method_25402(mouseX, mouseY, button); }
        /**
         * Maps the mouse over the track, y + 6 to y + h - 6, linearly onto 0..maxScroll.
         */
        private void dragTo(double mouseY) { this.scroll = Clamp.of((int)((mouseY - this.y - 6.0) / Math.max(1, this.h - 12) * this.maxScroll()), 0, this.maxScroll()); this.method_25395(null); this.reposition(); }
        @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { if (this.thumbDragging) { this.dragTo(mouseY); return true; } return super.method_25403(mouseX, mouseY, button, deltaX, deltaY); }
        @Override public boolean method_25406(double mouseX, double mouseY, int button) { this.thumbDragging = false; return super.method_25406(mouseX, mouseY, button); }
        /**
         * One wheel step scrolls one row, 27 px.
         */
        @Override public boolean method_25401(double mouseX, double mouseY, double amount) { if (this.method_25405(mouseX, mouseY) && !this.method_25397()) { this.scroll = Clamp.of(this.scroll - (int)(amount * ROW), 0, this.maxScroll()); this.method_25395(null); this.reposition(); return true; } return false; }
        @Override public void method_25395(class_364 listener) {
            super.method_25395(listener);
            if (listener != null && !entries.isEmpty()) {
                int i = entries.indexOf(listener);
                if (i >= 0) {
                    // Scrolls just enough to bring the focused entry fully into view; nav rows are
                    // 30 high, option rows 27. Option rows are recreated by reposition, so focus
                    // is moved onto the replacement element at the same index.
                    int py = positions.get(i), rh = nav ? 30 : ROW, next = scroll;
                    if (py < scroll) next = py; else if (py + rh > scroll + h) next = py + rh - h;
                    if (next != scroll) { scroll = Clamp.of(next, 0, maxScroll()); reposition(); if (!nav) super.method_25395(entries.get(i)); }
                }
            }
        }
        @Override public class_8016 method_48205(class_8023 event) {
            if (event instanceof class_8023.class_8026 tab) {
                // With nothing focused, the walk starts one step outside the list, so the first
                // step reaches the first entry when stepping +1 and the last when stepping -1.
                int step = tab.comp_1192() ? 1 : -1, index = method_25399() == null ? (step > 0 ? -1 : entries.size()) : entries.indexOf(method_25399()), i = index + step;
                while (i >= 0 && i < entries.size()) {
                    var child = entries.get(i);
                    if (child.method_48205(event) != null) {
                        int py = positions.get(i), rh = nav ? 30 : ROW, next = scroll;
                        if (py < scroll) next = py; else if (py + rh > scroll + h) next = py + rh - h;
                        if (next != scroll) { scroll = Clamp.of(next, 0, maxScroll()); reposition(); }
                        return class_8016.method_48192(this, class_8016.method_48193(entries.get(i)));
                    }
                    i += step;
                }
                // Returning null at either end lets focus leave the viewport for the next widget.
                return null;
            }
            return super.method_48205(event);
        }
        @Override public class_6379.class_6380 method_37018() { return method_25370() ? class_6379.class_6380.field_33786 : class_6379.class_6380.field_33784; }
        /**
         * Narration comes from the focused child.
         */
        @Override public void method_37020(class_6382 out) { if (method_25399() instanceof class_6379 n) n.method_37020(out); }
    }

    @Environment(EnvType.CLIENT)
    private static final class GlassButton extends FlatButtonWidget {
        /**
         * The button keeps its own dim because the viewport moves it, and mirrors enabled and
         * visible for its own drawing and input checks.
         */
        private final SidebarInteractionAnimation animation = new SidebarInteractionAnimation(); private Dim2i dim; private final boolean navigation; private boolean selected; private boolean enabled = true; private boolean visible = true; private final Runnable action;
        GlassButton(Dim2i dim, class_2561 label, Runnable action, boolean navigation) { super(dim, label, action); this.dim = dim; this.navigation = navigation; this.action = action; }
        @Override public void setEnabled(boolean enabled) { super.setEnabled(enabled); this.enabled = enabled; }
        @Override public void setVisible(boolean visible) { super.setVisible(visible); this.visible = visible; }
        /**
         * Enter or Space activates only a focused, enabled, visible button.
         */
        public boolean method_25404(int key, int scan, int modifiers) { if (!(this.enabled && this.visible && this.method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE))) return false; this.animation.activate(System.nanoTime()); this.action.run(); this.playClickSound(); return true; }
        @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) { if (!this.visible) return; this.hovered = this.dim.containsCursor(mouseX, mouseY); var frame = this.animation.update(System.nanoTime(), this.hovered, this.method_25370(), this.selected, this.enabled, this.visible); if (this.navigation) SidebarButton.draw(g, this.font, this.getLabel(), this.dim.x(), this.dim.y(), this.dim.width(), this.dim.height(), this.selected, frame, this.enabled); else { SidebarFrame.drawAction(g, this.dim.x(), this.dim.y(), this.dim.width(), this.dim.height(), Math.max(frame.highlight(), frame.pulse())); g.method_27534(this.font, this.getLabel(), this.dim.getCenterX(), this.dim.getCenterY() - 4, this.enabled ? 0xFFE5E5E5 : 0xFF777777); } }
        /**
         * Only a left click inside the current dim activates.
         */
        @Override public boolean method_25402(double mouseX, double mouseY, int button) { if (!this.enabled || !this.visible || button != 0 || !this.dim.containsCursor(mouseX, mouseY)) return false; this.animation.activate(System.nanoTime()); this.action.run(); this.playClickSound(); return true; }
        /**
         * Focus bounds follow the moved dim.
         */
        public class_8030 method_48202() { return new class_8030(this.dim.x(), this.dim.y(), this.dim.width(), this.dim.height()); }
    }
}
