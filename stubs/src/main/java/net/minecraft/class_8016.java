// Stand-in for Minecraft 1.20.1's GuiNavigationPath (class_8016): a chain from a parent to the element to focus.
package net.minecraft;

public interface class_8016 {
    class_364 element();
    void method_48195(boolean focused);

    static class_8016 method_48193(class_364 leaf) { return new Node(leaf, null); }
    static class_8016 method_48192(class_4069 parent, class_8016 child) { return new Node(parent, child); }

    record Node(class_364 element, class_8016 child) implements class_8016 {
        @Override public void method_48195(boolean focused) {
            if (child == null) { element.method_25365(focused); return; }
            ((class_4069) element).method_25395(focused ? child.element() : null);
            child.method_48195(focused);
        }
    }
}
