// Stand-in for Minecraft's DrawContext (class_332): draws into an image, at GUI scale 2, through the JOML matrix stack.
package net.minecraft;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.joml.Matrix3x2fStack;

public final class class_332 {
    private static final Map<String, BufferedImage> TEXTURES = new HashMap<>();

    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    /** Used by the host: a context drawing into one frame. */
    public class_332(BufferedImage frame) {
        graphics = frame.createGraphics();
        graphics.setFont(class_327.FONT);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private Graphics2D posed() {
        int s = class_310.GUI_SCALE;
        graphics.setTransform(new AffineTransform(s * matrices.m00(), s * matrices.m01(), s * matrices.m10(),
            s * matrices.m11(), s * matrices.m20(), s * matrices.m21()));
        return graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = posed();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        Graphics2D g = posed();
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int argb, boolean shadow) {
        Graphics2D g = posed();
        if (shadow) {
            g.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 7);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, argb, shadow);
    }

    public void method_51430(class_327 textRenderer, class_5481 line, int x, int y, int argb, boolean shadow) {
        method_51433(textRenderer, line.text, x, y, argb, shadow);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int argb) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, argb, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int argb) {
        method_25300(textRenderer, text.getString(), centerX, y, argb);
    }

    /** An item as a 16x16 square of its own colour with its initial. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        String name = stack.method_7909().name;
        // Each channel of the colour is the name's hash masked to 0x00–0x7F plus 0x40, so it lies
        // in 0x40–0xBF and never carries into the next channel.
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | (name.hashCode() & 0x7F7F7F) + 0x404040);
        method_51433(null, name.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    public void method_25290(Object pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25293(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, 0xFFFFFFFF);
    }

    /** The region at (u, v) of a texture, stretched over width x height and tinted by argb; nothing if it is missing. */
    public void method_25293(Object pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight, int argb) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture.toString(), key -> load(texture));
        // A missing texture draws nothing here, where Minecraft shows its purple-and-black missing
        // texture; computeIfAbsent stores no null result, so the lookup runs again on each draw.
        if (image == null) {
            return;
        }
        if (argb != 0xFFFFFFFF) {
            float[] factors = {(argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f};
            image = new RescaleOp(factors, new float[4], null).filter(image, null);
        }
        float sx = image.getWidth() / (float) textureWidth;
        float sy = image.getHeight() / (float) textureHeight;
        posed().drawImage(image, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
            Math.round((u + regionWidth) * sx), Math.round((v + regionHeight) * sy), null);
    }

    private static BufferedImage load(class_2960 texture) {
        String path = "assets/" + texture.namespace + "/" + texture.path;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            BufferedImage read = ImageIO.read(in);
            BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.createGraphics().drawImage(read, 0, 0, null);
            return argb;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // Each call replaces the clip, and method_44380 clears it outright; Minecraft keeps a
        // stack of scissor rectangles, each cut down to the one before, and disabling pops just
        // one.
        posed().setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(null);
    }
}
