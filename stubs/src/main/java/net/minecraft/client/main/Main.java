// Stand-in for the Minecraft client with Fabric Loader: loads the mods on the classpath and runs them
// in a plain window of 854x480 at GUI scale 2, 20 ticks a second. Not Minecraft: no world, no audio.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.swing.Timer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class Main {
    /** M, with no screen open, opens the config screen of each Mod Menu entrypoint, as Mod Menu's list would. */
    public static final int MOD_MENU_KEY = 'M';
    private static final Gson GSON = new Gson();
    private static final List<ModMenuApi> MOD_MENUS = new ArrayList<>();
    private static final long TICK_NANOS = 50_000_000L;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        File gameDir = new File("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = new File(args[i + 1]);
            }
        }
        class_310 client = start(gameDir);
        java.awt.EventQueue.invokeLater(() -> openWindow(client));
    }

    /** Fabric Loader's part: a client for the game dir, then every fabric.mod.json on the classpath, its translations and entrypoints. */
    public static class_310 start(File gameDir) throws IOException, ReflectiveOperationException {
        class_310 client = new class_310(gameDir.getAbsoluteFile());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        // Only fabric.mod.json files found directly on the classpath are read; Fabric Loader also
        // resolves dependencies, versions and nested jars, and none of that happens here.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
            }
        }
        // Only each mod's en_us file is read, keyed by its id, into one shared table where a later
        // mod's duplicate key replaces an earlier one.
        for (JsonObject mod : mods) {
            String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream in = loader.getResourceAsStream(lang)) {
                if (in != null) {
                    class_2561.addTranslations(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
        // Mods are taken in classpath order, each with its client entrypoints and then its modmenu
        // ones; "main" entrypoints are never run here, though Fabric Loader runs them before the
        // client ones.
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            for (JsonElement entry : entrypoints.has("client") ? entrypoints.getAsJsonArray("client") : List.<JsonElement>of()) {
                ((ClientModInitializer) create(entry, loader)).onInitializeClient();
            }
            for (JsonElement entry : entrypoints.has("modmenu") ? entrypoints.getAsJsonArray("modmenu") : List.<JsonElement>of()) {
                MOD_MENUS.add((ModMenuApi) create(entry, loader));
            }
        }
        return client;
    }

    /** An entrypoint: a Kotlin object's INSTANCE under the kotlin adapter, otherwise a new instance. */
    private static Object create(JsonElement entry, ClassLoader loader) throws ReflectiveOperationException {
        boolean kotlin = entry.isJsonObject() && entry.getAsJsonObject().has("adapter")
            && entry.getAsJsonObject().get("adapter").getAsString().equals("kotlin");
        // The value is taken as a plain class name; Fabric Loader also accepts Class::member
        // references, which fail in Class.forName here.
        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
        Class<?> type = Class.forName(name, true, loader);
        if (kotlin) {
            try {
                return type.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException notAnObject) {
                // a Kotlin class: made like a Java one
            }
        }
        return type.getDeclaredConstructor().newInstance();
    }

    /** One client tick: the screen's tick, then the END_CLIENT_TICK listeners. */
    public static void tick(class_310 client) {
        if (client.field_1755 != null) {
            client.field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // The overlay message counts down once per tick and vanishes at zero, so 60 ticks is three
        // seconds; Minecraft fades it out instead.
        if (client.field_1705.overlayTicks > 0 && --client.field_1705.overlayTicks == 0) {
            client.field_1705.overlayMessage = null;
        }
    }

    /** A key by GLFW code: the Mod Menu key with no screen open, otherwise to the screen or the key bindings. */
    public static void key(class_310 client, int code) {
        if (code == MOD_MENU_KEY && client.field_1755 == null) {
            for (ModMenuApi menu : MOD_MENUS) {
                // Each factory gets the null parent, as no screen is open, and each opened screen
                // replaces the one before, so with several entrypoints only the last stays open.
                client.method_1507(menu.getModConfigScreenFactory().create(client.field_1755));
            }
        } else {
            client.onKey(code);
        }
    }

    /** One frame into the client's framebuffer: the world's colour, the open screen, the HUD overlay message. */
    public static void render(class_310 client, int mouseX, int mouseY, float partialTick) {
        class_332 context = new class_332(client.method_1522().image);
        int width = class_310.WIDTH / class_310.GUI_SCALE;
        int height = class_310.HEIGHT / class_310.GUI_SCALE;
        context.method_25294(0, 0, width, height, 0xFF79A6D2);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, partialTick);
        }
        if (client.field_1705.overlayMessage != null) {
            context.method_27534(new class_327(), client.field_1705.overlayMessage, width / 2, height - 40, 0xFFFFFFFF);
        }
    }

    private static int glfwCode(KeyEvent e) {
        int code = e.getKeyCode();
        if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12) {
            return 290 + code - KeyEvent.VK_F1;
        }
        // Letters and digits already share GLFW's ASCII codes; keys not listed, such as Enter (AWT
        // 10, GLFW 257), pass on with their AWT codes.
        return switch (code) {
            case KeyEvent.VK_ESCAPE -> 256;
            case KeyEvent.VK_BACK_SPACE -> 259;
            default -> code;
        };
    }

    private static void openWindow(class_310 client) {
        int[] mouse = new int[2];
        Canvas canvas = new Canvas() {
            @Override
            public void update(Graphics g) {
                paint(g);
            }

            @Override
            public void paint(Graphics g) {
                g.drawImage(client.method_1522().image, 0, 0, null);
            }
        };
        canvas.setSize(class_310.WIDTH, class_310.HEIGHT);
        canvas.setFocusTraversalKeysEnabled(false);
        Frame frame = new Frame();
        frame.add(canvas);
        frame.setResizable(false);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        canvas.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                key(client, glfwCode(e));
            }
        });
        MouseAdapter mouseAdapter = new MouseAdapter() {
            private class_11909 click(MouseEvent e) {
                // AWT numbers left, middle and right as buttons 1, 2 and 3, while GLFW uses 0 for
                // left, 1 for right and 2 for middle.
                int button = switch (e.getButton()) {
                    case MouseEvent.BUTTON3 -> 1;
                    case MouseEvent.BUTTON2 -> 2;
                    default -> 0;
                };
                return new class_11909(e.getX() / (double) class_310.GUI_SCALE, e.getY() / (double) class_310.GUI_SCALE, button);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                canvas.requestFocus();
                if (client.field_1755 != null) {
                    client.field_1755.method_25402(click(e), e.getClickCount() == 2);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (client.field_1755 != null) {
                    client.field_1755.method_25406(click(e));
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                int x = e.getX() / class_310.GUI_SCALE;
                int y = e.getY() / class_310.GUI_SCALE;
                if (client.field_1755 != null) {
                    client.field_1755.method_25403(click(e), x - mouse[0], y - mouse[1]);
                }
                mouseMoved(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                mouse[0] = e.getX() / class_310.GUI_SCALE;
                mouse[1] = e.getY() / class_310.GUI_SCALE;
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (client.field_1755 != null) {
                    // AWT gives a negative rotation when the wheel turns away from the user, where
                    // GLFW reports a positive offset, hence the sign change; the position is the
                    // last one seen by mouseMoved.
                    client.field_1755.method_25401(mouse[0], mouse[1], 0, -e.getPreciseWheelRotation());
                }
            }
        };
        canvas.addMouseListener(mouseAdapter);
        canvas.addMouseMotionListener(mouseAdapter);
        canvas.addMouseWheelListener(mouseAdapter);
        frame.setVisible(true);
        canvas.requestFocus();
        long[] last = {System.nanoTime(), System.nanoTime()};
        new Timer(16, e -> {
            long now = System.nanoTime();
            // Ticks catch up in whole 50 ms steps, so a stalled timer runs several at once; 120 ms
            // behind runs two and leaves 20 ms.
            while (now - last[0] >= TICK_NANOS) {
                tick(client);
                last[0] += TICK_NANOS;
            }
            // partialTick here is the time since the previous frame in ticks (16 ms gives 0.32),
            // where Minecraft passes the fraction of the current tick elapsed.
            render(client, mouse[0], mouse[1], (now - last[1]) / (float) TICK_NANOS);
            last[1] = now;
            boolean paused = client.field_1755 != null && client.field_1755.method_25421();
            frame.setTitle("Minecraft 1.21.9 (stand-in)" + (paused ? " - paused" : ""));
            canvas.repaint();
        }).start();
    }
}
