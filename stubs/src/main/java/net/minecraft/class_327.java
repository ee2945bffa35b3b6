// Stand-in for Minecraft 1.20.1's TextRenderer (class_327): a Java2D font of about the game's size.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, false);
    public final int field_2000 = 9;
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

    public int method_1727(String text) { return (int) Math.ceil(font.getStringBounds(text, CONTEXT).getWidth()); }
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    /** Breaks the text at spaces (and at line breaks) into lines no wider than width; a longer single word keeps its own line. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String all = text.getString();
        if (all.isEmpty()) return lines;
        for (String paragraph : all.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || method_1727(longer) <= width) line = longer;
                else { lines.add(ordered(line)); line = word; }
            }
            lines.add(ordered(line));
        }
        return lines;
    }

    static class_5481 ordered(String s) {
        return visitor -> {
            for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)))
                if (!visitor.accept(i, class_2583.EMPTY, s.codePointAt(i))) return false;
            return true;
        };
    }

    static String string(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> { out.appendCodePoint(codePoint); return true; });
        return out.toString();
    }
}
