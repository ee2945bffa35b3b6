// Stand-in for Minecraft 1.20.1's TitleScreen (class_442): the first screen, leading to Sodium's video settings.
package net.minecraft;

import me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Minecraft")); }

    @Override protected void method_25426() {
        int x = field_22789 / 2 - 100, y = field_22790 / 4 + 48;
        // There are only three buttons. Minecraft's TitleScreen also has singleplayer, multiplayer
        // and realms, and its Options button opens the general options screen, not video settings.
        method_37063(class_4264.of(x, y, 200, 20, class_2561.method_43471("options.video"),
                () -> field_22787.method_1507(SodiumOptionsGUI.createScreen(this))));
        method_37063(class_4264.of(x, y + 24, 200, 20, class_2561.method_43471("options.language"),
                () -> field_22787.method_1507(new class_426(this, field_22787.field_1690, field_22787.method_1526()))));
        method_37063(class_4264.of(x, y + 48, 200, 20, class_2561.method_43471("menu.quit"), field_22787::method_1592));
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_22789 / 2F, field_22790 / 4F - 20, 0);
        context.method_51448().method_22905(4, 4, 1);
        // The title is drawn as text scaled four times, where Minecraft draws a logo texture over
        // a panorama.
        context.method_27534(field_22793, title, 0, 0, 0xFFFFFFFF);
        context.method_51448().method_22909();
        context.method_51433(field_22793, "Minecraft 1.20.1 (stand-in)", 2, field_22790 - 10, 0xFFFFFFFF, true);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The title screen stays: Escape does nothing here. */
    @Override public void method_25419() {}
}
