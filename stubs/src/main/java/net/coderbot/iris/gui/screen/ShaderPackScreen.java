// Stand-in for Iris's shader pack screen, for running PrismPanel without the game.
package net.coderbot.iris.gui.screen;

import me.jellysquid.mods.sodium.client.gui.widgets.FlatButtonWidget;
import me.jellysquid.mods.sodium.client.util.Dim2i;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ShaderPackScreen extends class_437 {
    private static final class_2561 TITLE = class_2561.method_43471("options.iris.shaderPackSelection.title");
    private final class_437 parent;

    public ShaderPackScreen(class_437 parent) {
        super(TITLE);
        this.parent = parent;
    }

    /**
     * Only a Done button is added, whereas Iris's screen also lists the installed shader packs to
     * choose from.
     */
    @Override protected void method_25426() {
        method_37063(new FlatButtonWidget(new Dim2i(field_22789 / 2 - 50, field_22790 - 30, 100, 20), class_2561.method_43471("gui.done"), this::method_25419));
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, TITLE, field_22789 / 2, 12, 0xFFFFFFFF);
    }

    // Closing returns to the settings screen that opened this one.
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
