// Stand-in for Minecraft's KeyBinding (class_304): a named key whose presses the host counts.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    private final class_3675.class_306 key;
    int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        // Category is ignored here; Minecraft's KeyBinding keeps it.
        this.key = type.key(code);
    }

    /** True once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_3675.class_306 method_1429() {
        return key;
    }

    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();

        private class_11900() {
        }
    }
}
