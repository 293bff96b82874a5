// Stand-in for Minecraft's SoundInstance (class_1113) and its AttenuationType (class_1114).
package net.minecraft;

public interface class_1113 {
    enum class_1114 {
        field_5478
    }
}
