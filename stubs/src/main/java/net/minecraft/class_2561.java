// Stand-in for Minecraft's Text (class_2561): literal or translatable text, resolved through the loaded translations.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String content;
    private final Object[] args;
    private final boolean translatable;

    private class_2561(String content, Object[] args, boolean translatable) {
        this.content = content;
        this.args = args;
        this.translatable = translatable;
    }

    /** Used by the host: adds a mod's en_us translations. */
    public static void addTranslations(Map<String, String> translations) {
        LANGUAGE.putAll(translations);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0], true);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args, true);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0], false);
    }

    /** The text as shown: an unknown key shows as itself, {@code %s} takes the arguments in turn. */
    public String getString() {
        if (!translatable) {
            return content;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        return String.format(LANGUAGE.getOrDefault(content, content), shown);
    }
}
