// Stand-in for Minecraft 1.20.1's GameOptions (class_315): only the type is needed.
package net.minecraft;

public class class_315 {}
