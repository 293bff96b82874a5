// Stand-in for Minecraft's Framebuffer (class_276): the last frame drawn, in window pixels.
package net.minecraft;

import java.awt.image.BufferedImage;

public final class class_276 {
    public final BufferedImage image;

    class_276(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
