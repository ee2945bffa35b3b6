// Stand-in for Minecraft 1.20.1's MutableText (class_5250): a literal or a translation key, then appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, boolean translatable) { this.content = content; this.translatable = translatable; }

    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(content, translatable);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(translatable ? class_1076.translate(content) : content);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public boolean equals(Object o) {
        // Equality compares only content, key flag and siblings, because this stub has no style;
        // Minecraft's MutableText also compares style.
        return o instanceof class_5250 t && t.translatable == translatable && t.content.equals(content) && t.siblings.equals(siblings);
    }
    @Override public int hashCode() { return Objects.hash(content, translatable, siblings); }
}
