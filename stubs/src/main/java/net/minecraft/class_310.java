// Stand-in for Minecraft's MinecraftClient (class_310): the running client, its screen, player, sounds and frame.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    public static final int GUI_SCALE = 2;

    private static class_310 instance;

    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    public final File field_1697;
    public final class_329 field_1705 = new class_329();
    /** The key bindings handed to the host. */
    public final List<class_304> keyBindings = new ArrayList<>();
    final class_327 textRenderer = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_276 framebuffer = new class_276(WIDTH, HEIGHT);

    /** Used by the host: the client of a game dir. */
    public class_310(File gameDir) {
        field_1697 = gameDir;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen (or none), laid out at the GUI size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH / GUI_SCALE, HEIGHT / GUI_SCALE);
        }
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Used by the host: a key goes to the open screen or, with none, to the key bindings on it. */
    public void onKey(int code) {
        if (field_1755 != null) {
            field_1755.method_25404(new class_11908(code));
            return;
        }
        for (class_304 binding : keyBindings) {
            if (binding.method_1429().method_1444() == code) {
                binding.timesPressed++;
            }
        }
    }
}
