// Stand-in for Minecraft 1.20.1's TextFieldWidget (class_342): a one-line text box that edits only while focused.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32, cursor, editableColor = 0xE0E0E0;
    private boolean drawsBackground = true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }
    public void method_1868(int editableColor) { this.editableColor = editableColor; }
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }
    public String method_1882() { return text; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1852(String text) {
        edit(text.length() > maxLength ? text.substring(0, maxLength) : text, Integer.MAX_VALUE);
    }

    private void edit(String text, int cursor) {
        this.text = text;
        this.cursor = Math.min(cursor, text.length());
        if (changedListener != null) changedListener.accept(text);
    }

    /**
     * The cursor always jumps to the end of the text. The game places it at the clicked character.
     */
    @Override protected void onClick(double mouseX, double mouseY) { method_25365(true); cursor = text.length(); }

    @Override public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763 || chr < ' ' || chr == 127) return false;
        if (text.length() < maxLength) edit(text.substring(0, cursor) + chr + text.substring(cursor), cursor + 1);
        return true;
    }

    /**
     * Modifiers are ignored. There is no selection, no Ctrl+A, C, V or X and no word jumps, all of
     * which the game's text field handles.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> { if (cursor > 0) edit(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1); }
            case GLFW.GLFW_KEY_DELETE -> { if (cursor < text.length()) edit(text.substring(0, cursor) + text.substring(cursor + 1), cursor); }
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(text.length(), cursor + 1);
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = text.length();
            default -> { return false; }
        }
        return true;
    }

    /** Shows the part of the text around the cursor that fits, and a blinking cursor while focused. */
    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + width, y + height, 0xFF000000);
        }
        int left = drawsBackground ? x + 4 : x, top = y + (height - 8) / 2, room = drawsBackground ? width - 8 : width, start = 0;
        while (textRenderer.method_1727(text.substring(start, cursor)) > room) start++;
        String shown = text.substring(start);
        while (textRenderer.method_1727(shown) > room) shown = shown.substring(0, shown.length() - 1);
        context.method_51433(textRenderer, shown, left, top, editableColor, drawsBackground);
        if (method_25370() && System.currentTimeMillis() / 300 % 2 == 0) {
            int cx = left + textRenderer.method_1727(text.substring(start, cursor));
            context.method_25294(cx, top - 1, cx + 1, top + 9, 0xFFD0D0D0);
        }
    }

    @Override protected void method_47399(class_6382 builder) { method_37021(builder); }
}
