// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a sound with its volume and pitch.
package net.minecraft;

public final class class_1109 implements class_1113 {
    final class_2960 id;
    final float volume;
    final float pitch;

    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
                      int delay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }
}
