// Stand-in for Minecraft 1.20.1's Selectable (class_6379).
package net.minecraft;

public interface class_6379 {
    class_6380 method_37018();
    void method_37020(class_6382 builder);

    enum class_6380 { field_33784, field_33785, field_33786 }
}
