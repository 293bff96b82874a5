// Stand-in for Minecraft's InputUtil (class_3675): key types (class_307) and keys (class_306) by GLFW code.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        field_1668;

        class_306 key(int code) {
            return new class_306(code);
        }
    }

    public static final class class_306 {
        private final int code;

        private class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return code;
        }
    }
}
