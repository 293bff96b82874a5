// Stand-in for Minecraft's ClientPlayerEntity (class_746): the player, who can play a sound.
package net.minecraft;

public final class class_746 {
    class_746() {
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().method_1483().play(sound.id, volume, pitch);
    }
}
