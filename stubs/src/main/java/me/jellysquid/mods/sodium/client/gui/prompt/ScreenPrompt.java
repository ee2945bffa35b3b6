// Stand-in for Sodium 0.5.13's ScreenPrompt (a confirm box over a screen), for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.prompt;

import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

public final class ScreenPrompt {
    private final class_437 screen;
    private final class_2561 message;
    private final Runnable close, confirm;
    private Dim2i box;
    private FlatButtonWidget cancelButton, confirmButton;

    // close removes the prompt from its screen; confirm runs after it.
    public ScreenPrompt(class_437 screen, class_2561 message, Runnable close, Runnable confirm) {
        this.screen = screen;
        this.message = message;
        this.close = close;
        this.confirm = confirm;
    }

    // Lays the box out at the centre of the screen's current size.
    public void init() {
        box = new Dim2i(screen.field_22789 / 2 - 130, screen.field_22790 / 2 - 45, 260, 90);
        cancelButton = new FlatButtonWidget(new Dim2i(box.x() + 10, box.getLimitY() - 30, 115, 20), class_2561.method_43471("sodium.options.prompt.cancel"), close);
        confirmButton = new FlatButtonWidget(new Dim2i(box.getLimitX() - 125, box.getLimitY() - 30, 115, 20), class_2561.method_43471("sodium.options.prompt.confirm"), () -> {
            close.run();
            confirm.run();
        });
    }

    public void render(class_332 g, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        g.method_25294(0, 0, screen.field_22789, screen.field_22790, 0x90000000);
        g.method_25294(box.x() - 1, box.y() - 1, box.getLimitX() + 1, box.getLimitY() + 1, 0xFF94E4D3);
        g.method_25294(box.x(), box.y(), box.getLimitX(), box.getLimitY(), 0xFF1A1A1A);
        int y = box.y() + 10;
        for (class_5481 line : font.method_1728(message, box.width() - 20)) {
            g.method_51430(font, line, box.x() + 10, y, 0xFFFFFFFF, false);
            y += 11;
        }
        cancelButton.method_25394(g, mouseX, mouseY, delta);
        confirmButton.method_25394(g, mouseX, mouseY, delta);
    }

    // While open the prompt takes every click and key; Escape cancels.
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!cancelButton.method_25402(mouseX, mouseY, button)) confirmButton.method_25402(mouseX, mouseY, button);
        return true;
    }

    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) close.run();
        return true;
    }
}
