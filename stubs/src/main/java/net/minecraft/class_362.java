// Stand-in for Minecraft 1.20.1's AbstractParentElement (class_362): keeps the focused child and the drag state.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 field_22780;
    private boolean field_22781;

    @Override public class_364 method_25399() { return field_22780; }

    /** Unfocuses the old child and focuses the new one. */
    @Override public void method_25395(class_364 focused) {
        if (field_22780 != null && field_22780 != focused) field_22780.method_25365(false);
        if (focused != null) focused.method_25365(true);
        field_22780 = focused;
    }

    @Override public boolean method_25397() { return field_22781; }
    @Override public void method_25398(boolean dragging) { field_22781 = dragging; }
}
