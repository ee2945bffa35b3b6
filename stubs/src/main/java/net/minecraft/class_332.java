// Stand-in for Minecraft 1.20.1's DrawContext (class_332): Java2D drawing into the client's framebuffer.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final float[] shaderColor = {1, 1, 1, 1};

    /**
     * The vertex consumers are ignored. Each call draws straight into the framebuffer image, where
     * the game batches it.
     */
    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        graphics = client.method_1522().image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** The Graphics2D set to the current scissor (in screen units) and matrix. */
    private Graphics2D prepare() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        graphics.setTransform(matrices.peek());
        graphics.setComposite(AlphaComposite.SrcOver);
        return graphics;
    }

    public class_4587 method_51448() { return matrices; }

    /**
     * Only method_25293 reads this colour in this stub. In the game, the shader colour also tints
     * fills and text.
     */
    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor[0] = red; shaderColor[1] = green; shaderColor[2] = blue; shaderColor[3] = alpha;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void method_44380() { scissors.pop(); }

    /** Draws the text with its top at y, returns the x after it. Colours without alpha are opaque, as in the game. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Graphics2D g = prepare();
        g.setFont(textRenderer.font);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) {
            g.setColor(new Color(color & 0xFF000000 | (color >> 2) & 0x3F3F3F, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, class_327.string(text), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(textRenderer, s, centerX - textRenderer.method_1727(s) / 2, y, color, true);
    }

    /** Draws the region (u, v, regionWidth, regionHeight) of a textureWidth x textureHeight PNG from assets/, tinted by the shader colour. */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, class_332::load).orElse(null);
        // A missing or unreadable texture draws nothing and stays cached as missing. The game
        // draws its magenta-and-black missing texture instead.
        if (image == null) return;
        float sx = image.getWidth() / (float) textureWidth, sy = image.getHeight() / (float) textureHeight;
        if (shaderColor[0] != 1 || shaderColor[1] != 1 || shaderColor[2] != 1)
            image = new RescaleOp(new float[]{shaderColor[0], shaderColor[1], shaderColor[2], 1}, new float[4], null).filter(image, null);
        Graphics2D g = prepare();
        if (shaderColor[3] < 1) g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, shaderColor[3])));
        g.drawImage(image, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + regionWidth) * sx), Math.round((v + regionHeight) * sy), null);
    }

    private static Optional<BufferedImage> load(class_2960 texture) {
        URL url = class_332.class.getClassLoader().getResource("assets/" + texture.method_12836() + "/" + texture.method_12832());
        try {
            BufferedImage read = url == null ? null : ImageIO.read(url);
            if (read == null) return Optional.empty();
            BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.createGraphics().drawImage(read, 0, 0, null);
            return Optional.of(argb);
        } catch (java.io.IOException e) {
            return Optional.empty();
        }
    }
}
