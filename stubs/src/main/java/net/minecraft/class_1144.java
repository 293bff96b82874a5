// Stand-in for Minecraft's SoundManager (class_1144): no audio, one printed line per sound played.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class class_1144 {
    private static final Map<String, JsonObject> SOUNDS = new HashMap<>();

    class_1144() {
    }

    public void method_4873(class_1113 sound) {
        if (sound instanceof class_1109 positioned) {
            play(positioned.id, positioned.volume, positioned.pitch);
        }
    }

    /** A mod's sound is known when its namespace's sounds.json lists it; vanilla sounds always are. */
    void play(class_2960 id, float volume, float pitch) {
        // Any minecraft: id counts as known without a lookup, and a known sound is only printed,
        // not played as Minecraft's sound manager would.
        if (id.namespace.equals("minecraft") || isListed(id)) {
            System.out.println("sound " + id + " " + volume + " " + pitch);
        } else {
            System.out.println("unknown sound " + id);
        }
    }

    private static boolean isListed(class_2960 id) {
        return SOUNDS.computeIfAbsent(id.namespace, class_1144::readSounds).has(id.path);
    }

    private static JsonObject readSounds(String namespace) {
        String path = "assets/" + namespace + "/sounds.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return new JsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
