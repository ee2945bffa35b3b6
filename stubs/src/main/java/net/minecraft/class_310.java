// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): screens, 20 ticks a second, a Java2D framebuffer and an AWT window,
// with a hidden GLFW window whose OpenGL context is current on the game thread where a display exists.
package net.minecraft;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import javax.swing.*;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class class_310 {
    private static final long TICK_NANOS = 50_000_000L;
    private static class_310 instance;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final File field_1697;
    private final class_1076 languageManager = new class_1076();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_1041 window;
    private final class_276 framebuffer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>(), input = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private volatile double mouseX = -1, mouseY = -1;
    private class_8015 navigationType = class_8015.field_41777;

    public class_310(File runDirectory, int windowWidth, int windowHeight) {
        instance = this;
        field_1697 = runDirectory;
        window = new class_1041(windowWidth, windowHeight);
        framebuffer = new class_276(window.method_4486(), window.method_4502());
    }

    public static class_310 method_1551() { return instance; }
    public class_1076 method_1526() { return languageManager; }
    /**
     * Always null in this stub. The game returns its current overlay here, such as the
     * resource-loading overlay.
     */
    public class_4071 method_18506() { return null; }
    public class_1041 method_22683() { return window; }
    public class_4599 method_22940() { return bufferBuilders; }
    public class_276 method_1522() { return framebuffer; }
    public void method_48185(class_8015 navigationType) { this.navigationType = navigationType; }
    public void method_1592() { running = false; }
    /** Runs the task at the start of the next tick, on the game thread. */
    public void execute(Runnable task) { tasks.add(task); }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // A null screen stays null in this stub. When no world is loaded, the game swaps in its
        // title screen.
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        // Only the end-of-tick event fires here. With Fabric, the game also fires
        // START_CLIENT_TICK before the tick's work.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void render() {
        synchronized (framebuffer) {
            Graphics2D g = framebuffer.image.createGraphics();
            g.setColor(new Color(0x1B1F24));
            g.fillRect(0, 0, framebuffer.image.getWidth(), framebuffer.image.getHeight());
            g.dispose();
            if (field_1755 != null)
                field_1755.method_25394(new class_332(this, bufferBuilders.method_23000()), (int) mouseX, (int) mouseY, 0);
        }
    }

    /** The game loop: input, at most one tick per frame (20 a second), then a frame; until method_1592. Any exception crashes the game. */
    public void run() {
        JFrame frame = GraphicsEnvironment.isHeadless() ? null : openWindow();
        long context = frame == null ? 0 : openContext();
        long nextTick = System.nanoTime();
        try {
            while (running) {
                for (Runnable event; (event = input.poll()) != null; ) event.run();
                long now = System.nanoTime();
                if (now >= nextTick) { tick(); nextTick = Math.max(nextTick + TICK_NANOS, now); }
                if (!running) break;
                render();
                if (frame != null) frame.repaint();
                LockSupport.parkNanos(Math.min(16_000_000L, nextTick - System.nanoTime()));
            }
        } catch (Throwable crash) {
            crash.printStackTrace();
            System.exit(1);
        }
        if (frame != null) frame.dispose();
        if (context != 0) { GLFW.glfwDestroyWindow(context); GLFW.glfwTerminate(); }
    }

    /** The game window's OpenGL context, made current on this thread; 0 when GLFW can't start or open it. */
    private static long openContext() {
        if (!GLFW.glfwInit()) return 0;
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long context = GLFW.glfwCreateWindow(1, 1, "Minecraft* 1.20.1", 0, 0);
        if (context == 0) { GLFW.glfwTerminate(); return 0; }
        GLFW.glfwMakeContextCurrent(context);
        GL.createCapabilities();
        return context;
    }

    /** Sends an input event to the screen shown when the game thread handles it. */
    private void dispatch(Consumer<class_437> event) {
        input.add(() -> { if (field_1755 != null) event.accept(field_1755); });
    }

    /**
     * Shift, Control and Alt use GLFW's bits 1, 2 and 4. The Super, Caps Lock and Num Lock bits
     * that GLFW can also set never appear here.
     */
    private static int modifiers(InputEvent e) { return (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0) | (e.isAltDown() ? 4 : 0); }

    /** AWT key code to GLFW key code, or -1. */
    private static int glfwKey(int awt) {
        if (awt >= 'A' && awt <= 'Z' || awt >= '0' && awt <= '9' || awt == ' ') return awt;
        return switch (awt) {
            case KeyEvent.VK_ESCAPE -> GLFW.GLFW_KEY_ESCAPE; case KeyEvent.VK_ENTER -> GLFW.GLFW_KEY_ENTER; case KeyEvent.VK_TAB -> GLFW.GLFW_KEY_TAB; case KeyEvent.VK_BACK_SPACE -> GLFW.GLFW_KEY_BACKSPACE;
            case KeyEvent.VK_DELETE -> GLFW.GLFW_KEY_DELETE; case KeyEvent.VK_RIGHT -> GLFW.GLFW_KEY_RIGHT; case KeyEvent.VK_LEFT -> GLFW.GLFW_KEY_LEFT; case KeyEvent.VK_DOWN -> GLFW.GLFW_KEY_DOWN;
            case KeyEvent.VK_UP -> GLFW.GLFW_KEY_UP; case KeyEvent.VK_HOME -> GLFW.GLFW_KEY_HOME; case KeyEvent.VK_END -> GLFW.GLFW_KEY_END;
            default -> -1;
        };
    }

    private JFrame openWindow() {
        JPanel panel = new JPanel() {
            @Override protected void paintComponent(Graphics g) { synchronized (framebuffer) { g.drawImage(framebuffer.image, 0, 0, getWidth(), getHeight(), null); } }
        };
        panel.setPreferredSize(new Dimension(window.width, window.height));
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            private int held;
            private void move(MouseEvent e) {
                mouseX = e.getX() * (double) window.method_4486() / panel.getWidth();
                mouseY = e.getY() * (double) window.method_4502() / panel.getHeight();
            }
            @Override public void mouseMoved(MouseEvent e) { move(e); }
            @Override public void mousePressed(MouseEvent e) {
                // Every button other than left and right becomes 2, including side buttons, which
                // GLFW numbers 3 and up.
                move(e); double x = mouseX, y = mouseY; int b = held = e.getButton() == MouseEvent.BUTTON1 ? 0 : e.getButton() == MouseEvent.BUTTON3 ? 1 : 2;
                dispatch(s -> { navigationType = class_8015.field_41778; s.method_25402(x, y, b); });
            }
            @Override public void mouseReleased(MouseEvent e) { move(e); double x = mouseX, y = mouseY; int b = held; dispatch(s -> s.method_25406(x, y, b)); }
            @Override public void mouseDragged(MouseEvent e) {
                double fromX = mouseX, fromY = mouseY; move(e); double x = mouseX, y = mouseY; int b = held;
                dispatch(s -> s.method_25403(x, y, b, x - fromX, y - fromY));
            }
            @Override public void mouseWheelMoved(MouseWheelEvent e) { double x = mouseX, y = mouseY, a = -e.getPreciseWheelRotation(); dispatch(s -> s.method_25401(x, y, a)); }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);
        panel.addKeyListener(new KeyAdapter() {
            // The scan code is always 0 here, unlike GLFW's key callback. No key releases are
            // sent, so screens never get keyReleased.
            @Override public void keyPressed(KeyEvent e) { int key = glfwKey(e.getKeyCode()), mods = modifiers(e); if (key >= 0) dispatch(s -> s.method_25404(key, 0, mods)); }
            @Override public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar(); int mods = modifiers(e);
                if (c >= ' ' && c != 127 && c != KeyEvent.CHAR_UNDEFINED) dispatch(s -> s.method_25400(c, mods));
            }
        });
        JFrame frame = new JFrame("Minecraft* 1.20.1");
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() { @Override public void windowClosing(WindowEvent e) { method_1592(); } });
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();
        return frame;
    }
}
