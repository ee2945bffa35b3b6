// Stand-in for Sodium 0.5.13's video settings screen (SodiumOptionsGUI), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ca.fxco.moreculling.config.MoreCullingPage;
import me.jellysquid.mods.sodium.client.gui.options.Option;
import me.jellysquid.mods.sodium.client.gui.options.OptionGroup;
import me.jellysquid.mods.sodium.client.gui.options.OptionImpact;
import me.jellysquid.mods.sodium.client.gui.options.OptionPage;
import me.jellysquid.mods.sodium.client.gui.options.control.Control;
import me.jellysquid.mods.sodium.client.gui.options.control.ControlElement;
import me.jellysquid.mods.sodium.client.gui.options.control.SliderControl;
import me.jellysquid.mods.sodium.client.gui.options.control.TickBoxControl;
import me.jellysquid.mods.sodium.client.gui.prompt.ScreenPrompt;
import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.coderbot.iris.gui.screen.ShaderPackScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SodiumOptionsGUI extends class_437 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Sodium");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String HIDE_DONATE = "hide_donate_button";
    private final class_437 parent;
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("sodium-options.json");
    // What is on disk: applied option values by id, and whether the donate buttons are hidden.
    private JsonObject saved = new JsonObject();
    private List<OptionPage> pages = new ArrayList<>();
    private List<ControlElement<?>> controls = new ArrayList<>();
    private OptionPage currentPage, shaderPage;
    private FlatButtonWidget undoButton, applyButton, closeButton, donateButton, hideDonateButton;
    private ScreenPrompt prompt;

    private SodiumOptionsGUI(class_437 parent) {
        super(class_2561.method_43470("Sodium Options"));
        this.parent = parent;
        pages.add(page("General",
                group(slider("View Distance", "How many chunks away terrain is drawn. Less gives more frames.", OptionImpact.HIGH, true, 12, 2, 32, 1),
                        slider("Simulation Range", "How many chunks away entities and blocks keep ticking.", OptionImpact.HIGH, true, 12, 5, 32, 1),
                        slider("Brightness", "How light the darkest places look, in percent.", OptionImpact.LOW, true, 50, 0, 100, 5)),
                group(slider("GUI Scale", "Size of menus and the HUD; 0 picks the largest that fits.", null, true, 0, 0, 4, 1),
                        tick("Fullscreen", "Fills the whole monitor with the game window.", null, true, false),
                        slider("Fullscreen Mode", "Exclusive fullscreen video mode; this monitor offers only the desktop one.", null, false, 0, 0, 3, 1),
                        tick("V-Sync", "Waits for the monitor's refresh before showing a frame.", OptionImpact.VARIES, true, true),
                        slider("Max Framerate", "Upper limit of frames drawn each second; 260 means no limit.", OptionImpact.HIGH, true, 120, 10, 260, 10),
                        tick("View Bobbing", "Sways the camera while walking.", null, true, true))));
        pages.add(page("Quality",
                group(tick("Fancy Clouds", "Draws clouds as volumes instead of flat sheets.", OptionImpact.LOW, true, true),
                        tick("Fancy Weather", "Denser rain and snow.", OptionImpact.MEDIUM, true, true),
                        tick("Fancy Leaves", "Leaves show their inner faces.", OptionImpact.MEDIUM, true, true)),
                group(slider("Biome Blend", "Blocks over which grass, foliage and water colours blend.", OptionImpact.LOW, true, 2, 0, 7, 1),
                        slider("Entity Distance", "Percent of the normal distance entities are drawn at.", OptionImpact.HIGH, true, 100, 50, 500, 25),
                        tick("Entity Shadows", "Round shadows under mobs and items.", OptionImpact.LOW, true, true),
                        tick("Vignette", "Darkens the corners of the screen.", OptionImpact.LOW, true, true),
                        slider("Mipmap Levels", "Smooths distant textures; more levels need more memory.", OptionImpact.MEDIUM, true, 4, 0, 4, 1))));
        pages.add(page("Performance",
                group(slider("Update Threads", "Threads that rebuild chunk meshes; 0 picks by core count.", OptionImpact.HIGH, true, 0, 0, 16, 1),
                        tick("Defer Updates", "Lets chunk updates wait for the next frame instead of stalling this one.", OptionImpact.HIGH, true, false)),
                group(tick("Face Culling", "Skips block faces that look away from the camera.", OptionImpact.MEDIUM, true, true),
                        tick("Fog Occlusion", "Skips chunks hidden entirely by fog.", OptionImpact.MEDIUM, true, true),
                        tick("Entity Culling", "Skips entities behind solid terrain.", OptionImpact.MEDIUM, true, true),
                        tick("Visible Animations", "Animates only the textures that are on screen.", OptionImpact.HIGH, true, true),
                        tick("No-Error Context", "Drops driver error checks; needs a driver that allows it.", OptionImpact.LOW, false, false))));
        pages.add(page("Advanced",
                group(tick("Persistent Mapping", "Keeps staging buffers mapped between frames.", OptionImpact.MEDIUM, true, true),
                        slider("Render-Ahead Frames", "Frames the CPU may prepare ahead of the GPU.", OptionImpact.VARIES, true, 3, 0, 9, 1)),
                group(tick("Memory Tracing", "Records where graphics memory goes; for debugging only.", OptionImpact.LOW, false, false))));
        if (FabricLoader.getInstance().isModLoaded("moreculling")) pages.add(MoreCullingPage.create());
        if (FabricLoader.getInstance().isModLoaded("iris")) pages.add(shaderPage = new OptionPage(class_2561.method_43471("options.iris.shaderPackSelection"), List.of()));
        currentPage = pages.get(0);
        try {
            if (Files.isRegularFile(file)) saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Every option, including view distance and the other game settings, is read here from
            // sodium-options.json by its display name. Sodium keeps those settings in the game's
            // own options and puts only its own settings in that file.
            options().filter(o -> saved.has(o.getId())).forEach(o -> load(o, saved.get(o.getId())));
        } catch (Exception e) {
            LOGGER.warn("Could not read {}", file, e);
        }
    }

    public static class_437 createScreen(class_437 parent) { return new SodiumOptionsGUI(parent); }

    private static OptionPage page(String name, OptionGroup... groups) { return new OptionPage(class_2561.method_43470(name), List.of(groups)); }
    private static OptionGroup group(Option<?>... options) { return new OptionGroup(options); }

    private static <T> Option<T> option(String name, String tooltip, OptionImpact impact, boolean available, T value, Function<Option<T>, Control<T>> control) {
        return new Option<>(name, class_2561.method_43470(name), class_2561.method_43470(tooltip), impact, available, value, control);
    }

    private static Option<Boolean> tick(String name, String tooltip, OptionImpact impact, boolean available, boolean value) {
        return option(name, tooltip, impact, available, value, TickBoxControl::new);
    }

    private static Option<Integer> slider(String name, String tooltip, OptionImpact impact, boolean available, int value, int min, int max, int step) {
        return option(name, tooltip, impact, available, value, o -> new SliderControl(o, min, max, step));
    }

    @SuppressWarnings("unchecked")
    private static <T> void load(Option<T> option, JsonElement value) {
        option.setValue((T) GSON.fromJson(value, option.getValue().getClass()));
        option.applyChanges();
    }

    private Stream<Option<?>> options() { return pages.stream().flatMap(p -> p.getOptions().stream()); }

    public ScreenPrompt getPrompt() { return prompt; }

    // A page without options that Iris added opens Iris's own screen.
    public void setPage(OptionPage page) {
        if (page == shaderPage) {
            field_22787.method_1507(new ShaderPackScreen(this));
            return;
        }
        currentPage = page;
        rebuildGUI();
    }

    @Override protected void method_25426() {
        rebuildGUI();
        if (prompt != null) prompt.init();
    }

    private void rebuildGUI() {
        method_37067();
        controls.clear();
        int y = 6;
        for (OptionPage page : pages) {
            method_37063(new FlatButtonWidget(new Dim2i(6, y, 100, 18), page.getName(), () -> setPage(page)));
            y += 20;
        }
        y = 6;
        // Rows are stacked 18 apart straight from the page's flat option list, so groups get no
        // gap between them. Sodium's screen lays out each group in turn and adds padding after it.
        for (Option<?> option : currentPage.getOptions()) {
            controls.add(method_37063(option.getControl().createElement(new Dim2i(112, y, 240, 18))));
            y += 18;
        }
        undoButton = method_37063(new FlatButtonWidget(new Dim2i(field_22789 - 211, field_22790 - 26, 65, 20), class_2561.method_43471("sodium.options.buttons.undo"), this::undoChanges));
        applyButton = method_37063(new FlatButtonWidget(new Dim2i(field_22789 - 142, field_22790 - 26, 65, 20), class_2561.method_43471("sodium.options.buttons.apply"), this::applyChanges));
        closeButton = method_37063(new FlatButtonWidget(new Dim2i(field_22789 - 73, field_22790 - 26, 65, 20), class_2561.method_43471("gui.done"), this::method_25419));
        donateButton = method_37063(new FlatButtonWidget(new Dim2i(field_22789 - 131, 6, 100, 20), class_2561.method_43471("sodium.options.buttons.donate"), this::openDonationPage));
        hideDonateButton = method_37063(new FlatButtonWidget(new Dim2i(field_22789 - 28, 6, 20, 20), class_2561.method_43470("x"), this::hideDonationButton));
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        boolean changed = options().anyMatch(Option::hasChanged);
        applyButton.setEnabled(changed);
        undoButton.setEnabled(changed);
        if (saved.has(HIDE_DONATE)) {
            donateButton.setVisible(false);
            hideDonateButton.setVisible(false);
        }
        // An open prompt covers the screen, so nothing under it is hovered.
        super.method_25394(g, prompt == null ? mouseX : -1, prompt == null ? mouseY : -1, delta);
        controls.stream().filter(ControlElement::isHovered).findFirst()
                .or(() -> controls.stream().filter(ControlElement::method_25370).findFirst())
                .ifPresent(c -> renderOptionTooltip(g, c));
        if (prompt != null) prompt.render(g, mouseX, mouseY, delta);
    }

    private void renderOptionTooltip(class_332 g, ControlElement<?> element) {
        Dim2i dim = element.getDimensions();
        // The tooltip holds only the option's text. Sodium's screen also adds a line naming the
        // option's performance impact, which is not shown here.
        List<class_5481> lines = field_22793.method_1728(element.getOption().getTooltip(), 200);
        int x = dim.getLimitX() + 6, y = dim.y();
        g.method_25294(x, y, x + 210, y + 8 + lines.size() * 11, 0xE0000000);
        for (int i = 0; i < lines.size(); i++) g.method_51430(field_22793, lines.get(i), x + 5, y + 5 + i * 11, 0xFFFFFFFF, false);
    }

    /**
     * Applying here only records every value in the JSON file and changes nothing in the game.
     * Sodium's screen writes each changed option to its storage, saves that storage and may reload
     * the renderer.
     */
    private void applyChanges() {
        options().forEach(o -> {
            o.applyChanges();
            saved.add(o.getId(), GSON.toJsonTree(o.getValue()));
        });
        save();
    }

    private void undoChanges() { options().forEach(Option::reset); }

    // A web browser is another program: only log what would open.
    private void openDonationPage() { LOGGER.info("Would open https://caffeinemc.net/donate in a web browser"); }

    private void hideDonationButton() {
        prompt = new ScreenPrompt(this, class_2561.method_43471("sodium.options.prompt.hide_donate"), () -> prompt = null, () -> {
            saved.addProperty(HIDE_DONATE, true);
            save();
        });
        prompt.init();
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(saved));
        } catch (Exception e) {
            LOGGER.error("Could not save {}", file, e);
        }
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        return prompt != null ? prompt.mouseClicked(mouseX, mouseY, button) : super.method_25402(mouseX, mouseY, button);
    }

    @Override public boolean method_25404(int key, int scan, int modifiers) {
        return prompt != null ? prompt.keyPressed(key, scan, modifiers) : super.method_25404(key, scan, modifiers);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
}
