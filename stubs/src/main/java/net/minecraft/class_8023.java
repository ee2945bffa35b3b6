// Stand-in for Minecraft 1.20.1's GuiNavigation (class_8023): only Tab navigation.
package net.minecraft;

public interface class_8023 {
    record class_8026(boolean comp_1192) implements class_8023 {}
}
