// Stand-in for Minecraft 1.20.1's OrderedText (class_5481): visits its code points in order.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
