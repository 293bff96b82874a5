// Stand-in for Minecraft's SoundManager (class_1144): no audio, one printed line per sound played.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class class_1144 {
    class_1144() {
    }

    public void method_4873(class_1113 sound) {
        if (sound instanceof class_1109 positioned) {
            play(positioned.id, positioned.volume, positioned.pitch);
        }
    }

    /** A mod's sound is known when its namespace's sounds.json lists it; vanilla sounds always are. */
    void play(class_2960 id, float volume, float pitch) {
        if (id.namespace.equals("minecraft") || isListed(id)) {
            System.out.println("sound " + id + " " + volume + " " + pitch);
        } else {
            System.out.println("unknown sound " + id);
        }
    }

    private static boolean isListed(class_2960 id) {
        String path = "assets/" + id.namespace + "/sounds.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return false;
            }
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return sounds.has(id.path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
