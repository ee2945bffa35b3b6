/*
 * Draws a clipped hardware panel that first offers a GPU or CPU choice and then shows one section
 * as rows built from a hardware snapshot, requested anew each time a section is shown. layout
 * rebuilds the controls whenever the bounds or the section change: back calls pick(null), the two
 * choices pick a section and close runs the close callback. pick reports the change and
 * restoreSection does not. In the GPU section, tick starts counter reads on daemon threads that
 * run an external command, and stores finished results in metrics for gpuRows; leaving the section
 * or calling removed() drops the read and resets metrics. resize has to be called first, since
 * layout and drawing both read bounds.
 */
package x.haider.prismpanel.ui;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4264;
import net.minecraft.class_6379;
import net.minecraft.class_6382;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.system.GpuMetrics;
import x.haider.prismpanel.system.HardwareSnapshot;

/** Side panel for the hardware inventory: a GPU/CPU chooser, then one section with its art and facts. */
@Environment(EnvType.CLIENT)
public final class SystemInfoPanel extends class_362 implements class_4068, class_6379 {
    /**
     * Asks for seven GPU columns as comma-separated rows with no header and no units; the whole
     * output and the snapshot's gpu() string are passed to GpuMetrics.parse.
     */
    private static final String[] NVIDIA_SMI = {"nvidia-smi",
            "--query-gpu=name,utilization.gpu,memory.used,memory.total,temperature.gpu,fan.speed,power.draw",
            "--format=csv,noheader,nounits"};

    /**
     * A null section is the chooser, and only GPU turns sampling on.
     */
    @Environment(EnvType.CLIENT)
    public enum Section { GPU, CPU }

    private final Runnable close;
    private final Consumer<Section> sectionChanged;
    private SystemInfoLayout.Box bounds;
    private List<Control> controls = List.of();
    private Section section;
    /**
     * Replaced on every show of a non-null section and kept when going back; until it completes,
     * drawSection shows a single reading row.
     */
    private CompletableFuture<HardwareSnapshot> inventory;
    /** The counter read in flight; dropping it means its result is never taken. */
    private CompletableFuture<GpuMetrics> read;
    /**
     * Reset to UNKNOWN whenever sampling stops, so a later GPU visit starts without the old
     * numbers.
     */
    private GpuMetrics metrics = GpuMetrics.UNKNOWN;
    private boolean sampling;
    private int ticks;
    private long shownAt;

    public SystemInfoPanel(Runnable close, Consumer<Section> sectionChanged) {
        this.close = close;
        this.sectionChanged = sectionChanged;
    }

    public void resize(SystemInfoLayout.Box bounds) { this.bounds = bounds; layout(); }
    public SystemInfoLayout.Box bounds() { return bounds; }
    public Section selectedSection() { return section; }
    /** Shows a saved section without reporting it back. */
    public void restoreSection(Section section) { show(section); }
    public boolean isSampling() { return sampling; }
    public void removed() { stopSampling(); }

    /**
     * While the GPU section shows, a read starts on the first tick and every 20 ticks after, unless
     * one is still running; a finished read is taken here, on the tick thread.
     */
    public void tick() {
        if (!sampling) return;
        // Collecting before scheduling lets a read that has finished by tick 20 be replaced on
        // that same tick. A read still running at tick 20 is left alone, and the next start then
        // waits until tick 40.
        if (read != null && read.isDone()) { metrics = read.join(); read = null; }
        // The read waits for the inventory, since nvidia-smi rows are matched to the GL renderer.
        if (ticks++ % 20 == 0 && read == null) read = inventory.thenApplyAsync(s -> sample(s.gpu()), SystemInfoPanel::daemon);
    }

    private void show(Section section) {
        // stopSampling runs first, so switching sections, going back or restoring any section
        // cancels a pending read and clears metrics before the new state is set.
        stopSampling();
        this.section = section;
        // ticks goes back to 0, so the new section's first tick starts a read at once.
        if (section != null) { inventory = HardwareSnapshot.request(); shownAt = System.nanoTime(); ticks = 0; sampling = section == Section.GPU; }
        layout();
    }

    /**
     * Used by the back and choice controls; the callback receives null on the way back to the
     * chooser.
     */
    private void pick(Section section) { show(section); sectionChanged.accept(section); }

    /**
     * cancel(false) does not interrupt a CompletableFuture, so a command that has already started
     * keeps running until it exits or hits the five-second limit.
     */
    private void stopSampling() { sampling = false; if (read != null) read.cancel(false); read = null; metrics = GpuMetrics.UNKNOWN; }

    /**
     * Missing nvidia-smi, a failed run or one still going after five seconds all read as unknown.
     */
    private static GpuMetrics sample(String renderer) {
        try {
            Process process = new ProcessBuilder(NVIDIA_SMI).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // A run longer than five seconds is killed. A non-zero exit also reads as unknown, and
            // output is read only after the process has ended.
            if (!process.waitFor(5, TimeUnit.SECONDS)) { process.destroyForcibly(); return GpuMetrics.UNKNOWN; }
            return process.exitValue() != 0 ? GpuMetrics.UNKNOWN : GpuMetrics.parse(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8), renderer);
        } catch (IOException | InterruptedException e) {
            return GpuMetrics.UNKNOWN;
        }
    }

    /**
     * Serves as the executor for each counter read, starting one new daemon thread per read, so a
     * pending read never keeps the JVM from exiting.
     */
    private static void daemon(Runnable task) { Thread thread = new Thread(task, "PrismPanel-gpu-counters"); thread.setDaemon(true); thread.start(); }

    /**
     * Controls are recreated for the current bounds and section: back or the two choices, then close.
     */
    private void layout() {
        int x = bounds.x(), y = bounds.y(), w = bounds.width();
        List<Control> list = new ArrayList<>();
        // In a section, only a 20 px square back control sits at the top left. On the chooser, the
        // two choices stack at y+52 and y+80, each 24 px high and as wide as the panel less 8 px
        // on each side.
        if (section != null) list.add(new Control(x + 6, y + 6, 20, 20, class_2561.method_43470("‹"), () -> pick(null)));
        else {
            list.add(new Control(x + 8, y + 52, w - 16, 24, class_2561.method_43471("prismpanel.system.gpu"), () -> pick(Section.GPU)));
            list.add(new Control(x + 8, y + 80, w - 16, 24, class_2561.method_43471("prismpanel.system.cpu"), () -> pick(Section.CPU)));
        }
        list.add(new Control(x + w - 26, y + 6, 20, 20, class_2561.method_43470("×"), close));
        method_25395(null);
        controls = list;
    }

    @Override public List<? extends class_364> method_25396() { return controls; }
    /** A control replaced by its own click is not kept as the focus. */
    @Override public void method_25395(class_364 focused) { super.method_25395(focused != null && controls.contains(focused) ? focused : null); }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        int x = bounds.x(), y = bounds.y(), w = bounds.width(), h = bounds.height();
        class_327 font = class_310.method_1551().field_1772;
        SidebarFrame.draw(g, x, y, w, h);
        // method_44379 over the panel box and method_44380 in the finally form a pair; the finally
        // keeps them balanced if any drawing in between throws.
        g.method_44379(x, y, x + w, y + h);
        try {
            String title = class_2561.method_43471("prismpanel.system." + (section == null ? "title" : section.name().toLowerCase(Locale.ROOT))).getString();
            // Titles start at x+10 on the chooser and at x+32 beside the back control. The width x
            // + w - 30 - titleX keeps clear of close: with w 200 this gives 160 px on the chooser
            // and 138 px in a section.
            int titleX = section == null ? x + 10 : x + 32;
            g.method_51433(font, SidebarButton.fit(font, title, x + w - 30 - titleX), titleX, y + 12, 0xFFE7F4EF, false);
            g.method_25294(x + 8, y + 31, x + w - 8, y + 32, 0x387B838C);
            if (section == null) g.method_51433(font, SidebarButton.fit(font, class_2561.method_43471("prismpanel.system.choose").getString(), w - 20), x + 10, y + 38, 0xFFADB9B3, false);
            else drawSection(g, font, x, y, w, h);
            for (Control c : controls) c.method_25394(g, mouseX, mouseY, delta);
        } finally {
            g.method_44380();
        }
    }

    /**
     * The art is left out when it would push the rows past the bottom; a row without a value is a
     * heading.
     */
    private void drawSection(class_332 g, class_327 font, int x, int y, int w, int h) {
        HardwareSnapshot s = inventory.getNow(null);
        // A pending inventory yields one row whose value is empty but not null, so it is drawn as
        // a label row, not a heading.
        List<Row> rows = s == null ? List.of(new Row("reading", "")) : section == Section.GPU ? gpuRows(s) : cpuRows(s);
        int top = y + 40, artHeight = section == Section.GPU ? 59 : 72;
        // Space is estimated at 11 px per row below 48 px of top matter. GPU's 10 rows need h of
        // at least 48 + 110 + 67 = 225 for its art, and CPU's 9 rows need 48 + 99 + 80 = 227.
        if (h - 48 - rows.size() * 11 >= artHeight + 8) {
            float seconds = (System.nanoTime() - shownAt) / 1_000_000_000F;
            if (section == Section.GPU) HardwareArt.gpu(g, x + (w - 104) / 2, top, seconds); else HardwareArt.cpu(g, x + (w - 72) / 2, top, seconds);
            top += artHeight + 8;
        }
        for (Row row : rows) {
            String label = class_2561.method_43471("prismpanel.system." + row.key()).getString();
            if (row.value() == null) { g.method_51433(font, label, x + 10, top + 4, 0xFFA5D5C4, false); top += 15; continue; }
            // Labels take at most half the row; the value is right-aligned in what is left.
            int labelWidth = Math.min(font.method_1727(label), (w - 20) / 2);
            g.method_51433(font, SidebarButton.fit(font, label, labelWidth), x + 10, top, 0xFFADB9B3, false);
            // The value's room leaves 10 px of padding on each side and an 8 px gap. With w 200
            // and a 120 px label, labelWidth is 90 and the value gets 82 px.
            String value = SidebarButton.fit(font, row.value(), w - 28 - labelWidth);
            g.method_51433(font, value, x + w - 10 - font.method_1727(value), top, 0xFFE7F4EF, false);
            top += 11;
        }
    }

    private List<Row> gpuRows(HardwareSnapshot s) {
        GpuMetrics m = metrics;
        return List.of(new Row("renderer", text(s.gpu())), new Row("vendor", text(s.gpuVendor())), new Row("opengl", text(s.graphicsApi())),
                new Row("vram", bytes(s.vram())), new Row("live", null), new Row("load", number(m.load(), "%.0f %%")),
                new Row("vram_used", m.used() < 0 || m.total() < 0 ? unknown() : gib(m.used()) + " / " + gib(m.total())),
                new Row("temperature", number(m.temperature(), "%.0f °C")), new Row("fan", number(m.fanTarget(), "%.0f %%")), new Row("power", number(m.watts(), "%.1f W")));
    }

    private static List<Row> cpuRows(HardwareSnapshot s) {
        return List.of(new Row("processor", text(s.cpu())), new Row("cores", count(s.cores())), new Row("threads", count(s.threads())),
                new Row("frequency", s.maxFrequency() <= 0 ? unknown() : String.format(Locale.ROOT, "%.2f GHz", s.maxFrequency() / 1e9)),
                new Row("memory", bytes(s.ram())), new Row("heap", bytes(s.heapLimit())), new Row("os", text(s.os())),
                new Row("architecture", text(s.architecture())), new Row("java", text(s.javaVersion())));
    }

    /**
     * Inventory fields count empty or zero as unknown; live counters use NaN and -1.
     */
    private static String unknown() { return class_2561.method_43471("prismpanel.system.unknown").getString(); }
    private static String text(String value) { return value.isBlank() ? unknown() : value; }
    private static String count(int value) { return value <= 0 ? unknown() : Integer.toString(value); }
    private static String bytes(long value) { return value <= 0 ? unknown() : gib(value); }
    /**
     * Divides by 2^30, so 8_589_934_592 bytes prints as 8.0 GiB; Locale.ROOT keeps the decimal
     * point a dot.
     */
    private static String gib(long value) { return String.format(Locale.ROOT, "%.1f GiB", value / 1_073_741_824D); }
    /**
     * Only NaN maps to unknown here; with "%.0f %%", a value of 37.4 prints as 37 %.
     */
    private static String number(double value, String format) { return Double.isNaN(value) ? unknown() : String.format(Locale.ROOT, format, value); }

    @Override public class_6379.class_6380 method_37018() { return method_25370() ? class_6379.class_6380.field_33786 : class_6379.class_6380.field_33784; }
    /**
     * Narration output is delegated to the child returned by method_25399 when that child
     * implements class_6379; otherwise nothing is added.
     */
    @Override public void method_37020(class_6382 out) { if (method_25399() instanceof class_6379 n) n.method_37020(out); }

    @Environment(EnvType.CLIENT)
    private record Row(String key, String value) {}

    @Environment(EnvType.CLIENT)
    private static final class Control extends class_4264 {
        private final SidebarInteractionAnimation interaction = new SidebarInteractionAnimation();
        private final Runnable action;

        private Control(int x, int y, int width, int height, class_2561 label, Runnable action) { super(x, y, width, height, label); this.action = action; }
        /**
         * The press time is recorded before the action runs; back and the choices rebuild the
         * controls through pick, so this instance is dropped afterwards.
         */
        @Override public void method_25306() { interaction.activate(System.nanoTime()); action.run(); }
        @Override protected void method_47399(class_6382 output) { method_37021(output); }

        @Override
        protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
            // The fourth argument, which the animation tests drive as selection, is always false
            // here, so a control is lit only by its other inputs and by the press pulse.
            var frame = interaction.update(System.nanoTime(), method_49606(), method_25370(), false, field_22763, field_22764);
            SidebarFrame.drawAction(g, method_46426(), method_46427(), method_25368(), method_25364(), Math.max(frame.highlight(), frame.pulse()));
            class_327 font = class_310.method_1551().field_1772;
            g.method_27534(font, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - font.field_2000) / 2 + 1, 0xFFE5E5E5);
        }
    }
}
