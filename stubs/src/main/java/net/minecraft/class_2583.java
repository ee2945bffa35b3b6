// Stand-in for Minecraft 1.20.1's Style (class_2583): text here has one plain style.
package net.minecraft;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583();

    private class_2583() {}
}
