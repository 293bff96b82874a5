// Stand-in for Minecraft's ScreenshotRecorder (class_318): the frame as a PNG under <game dir>/screenshots/.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public final class class_318 {
    private static final DateTimeFormatter NAME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss");

    private class_318() {
    }

    public static void method_1659(File gameDir, class_276 framebuffer, Consumer<class_2561> message) {
        File dir = new File(gameDir, "screenshots");
        dir.mkdirs();
        String stem = LocalDateTime.now().format(NAME);
        File file = new File(dir, stem + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stem + "_" + i + ".png");
        }
        try {
            ImageIO.write(framebuffer.image, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The message is literal English here; Minecraft sends the translatable key
        // screenshot.success with a clickable file name.
        message.accept(class_2561.method_43470("Saved screenshot as " + file.getName()));
    }
}
