// Stand-in for Minecraft 1.20.1's LanguageOptionsScreen (class_426): shows the one language and returns to its parent.
package net.minecraft;

public class class_426 extends class_437 {
    private final class_437 parent;

    public class_426(class_437 parent, class_315 options, class_1076 languageManager) {
        super(class_2561.method_43471("options.language.title"));
        this.parent = parent;
    }

    @Override protected void method_25426() {
        method_37063(class_4264.of(field_22789 / 2 - 100, field_22790 - 38, 200, 20, class_2561.method_43471("gui.done"), this::method_25419));
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, title, field_22789 / 2, 16, 0xFFFFFFFF);
        context.method_25294(field_22789 / 2 - 110, 32, field_22789 / 2 + 110, field_22790 - 48, 0x80000000);
        context.method_25294(field_22789 / 2 - 100, 38, field_22789 / 2 + 100, 56, 0xFF808080);
        context.method_25294(field_22789 / 2 - 99, 39, field_22789 / 2 + 99, 55, 0xFF000000);
        // One fixed entry is drawn, and the options and language manager are ignored. The game
        // lists each loaded language and lets one be chosen.
        context.method_27534(field_22793, class_2561.method_43470("English (US)"), field_22789 / 2, 43, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
}
