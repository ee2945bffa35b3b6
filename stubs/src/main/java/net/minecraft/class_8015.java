// Stand-in for Minecraft 1.20.1's GuiNavigationType (class_8015).
package net.minecraft;

public enum class_8015 { field_41777, field_41778, field_43097, field_41780 }
