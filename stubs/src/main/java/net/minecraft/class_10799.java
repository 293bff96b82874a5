// Stand-in for Minecraft's RenderPipelines (class_10799): the GUI texture pipeline, an opaque value here.
package net.minecraft;

public final class class_10799 {
    public static final Object field_56883 = new Object();

    private class_10799() {
    }
}
