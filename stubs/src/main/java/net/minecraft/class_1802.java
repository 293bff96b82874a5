// Stand-in for Minecraft's Items (class_1802): the items the mod names.
package net.minecraft;

public final class class_1802 {
    /**
     * Package-private here, unlike Minecraft's public Items.AIR, so mod code cannot name the empty
     * item.
     */
    static final class_1792 AIR = new class_1792("air");
    public static final class_1792 field_8477 = new class_1792("diamond");
    public static final class_1792 field_8695 = new class_1792("gold_ingot");
    public static final class_1792 field_8620 = new class_1792("iron_ingot");
    public static final class_1792 field_8687 = new class_1792("emerald");
    public static final class_1792 field_8725 = new class_1792("redstone");
    public static final class_1792 field_8759 = new class_1792("lapis_lazuli");
    public static final class_1792 field_27063 = new class_1792("amethyst_shard");
    public static final class_1792 field_38746 = new class_1792("echo_shard");
    public static final class_1792 field_55037 = new class_1792("resin_brick");
    public static final class_1792 field_8077 = new class_1792("barrier");

    private class_1802() {
    }
}
