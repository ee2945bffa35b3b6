// Stand-in for Minecraft 1.20.1's Overlay (class_4071): no loading overlay is ever shown.
package net.minecraft;

public abstract class class_4071 {}
