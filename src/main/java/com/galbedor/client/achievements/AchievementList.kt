/*
 * Declares the fixed catalogue of achievements that the card screen and the manager refer to by
 * id. Each entry pairs an id with name and description translation keys and a texture, all built
 * from that id. It also carries a rarity, which sets the card's border colour and rarity label.
 * byId resolves stored ids back to entries.
 */
package com.galbedor.client.achievements

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960

@Environment(EnvType.CLIENT)
object AchievementList {

    /**
     * Twenty entries in declaration order, grouped by rarity: five TINY (t1 to t5), seven LINE (l1
     * to l7), five WARM (w1 to w5) and three CRASH (c1 to c3). For an id such as w2 the keys are
     * galbedor.achievement.w2.name and galbedor.achievement.w2.desc, and the texture is
     * galbedor:textures/gui/achievements/w2.png. A new entry therefore needs matching language
     * strings and an image under that path. AchievementManager persists these ids, so renaming one
     * separates it from saved unlocks.
     */
    val all: List<Achievement> = listOf(
        Achievement("t1", "galbedor.achievement.t1.name", "galbedor.achievement.t1.desc", AchievementRarity.TINY, class_2960.method_60654("galbedor:textures/gui/achievements/t1.png")),
        Achievement("t2", "galbedor.achievement.t2.name", "galbedor.achievement.t2.desc", AchievementRarity.TINY, class_2960.method_60654("galbedor:textures/gui/achievements/t2.png")),
        Achievement("t3", "galbedor.achievement.t3.name", "galbedor.achievement.t3.desc", AchievementRarity.TINY, class_2960.method_60654("galbedor:textures/gui/achievements/t3.png")),
        Achievement("t4", "galbedor.achievement.t4.name", "galbedor.achievement.t4.desc", AchievementRarity.TINY, class_2960.method_60654("galbedor:textures/gui/achievements/t4.png")),
        Achievement("t5", "galbedor.achievement.t5.name", "galbedor.achievement.t5.desc", AchievementRarity.TINY, class_2960.method_60654("galbedor:textures/gui/achievements/t5.png")),
        Achievement("l1", "galbedor.achievement.l1.name", "galbedor.achievement.l1.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l1.png")),
        Achievement("l2", "galbedor.achievement.l2.name", "galbedor.achievement.l2.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l2.png")),
        Achievement("l3", "galbedor.achievement.l3.name", "galbedor.achievement.l3.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l3.png")),
        Achievement("l4", "galbedor.achievement.l4.name", "galbedor.achievement.l4.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l4.png")),
        Achievement("l5", "galbedor.achievement.l5.name", "galbedor.achievement.l5.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l5.png")),
        Achievement("l6", "galbedor.achievement.l6.name", "galbedor.achievement.l6.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l6.png")),
        Achievement("l7", "galbedor.achievement.l7.name", "galbedor.achievement.l7.desc", AchievementRarity.LINE, class_2960.method_60654("galbedor:textures/gui/achievements/l7.png")),
        Achievement("w1", "galbedor.achievement.w1.name", "galbedor.achievement.w1.desc", AchievementRarity.WARM, class_2960.method_60654("galbedor:textures/gui/achievements/w1.png")),
        Achievement("w2", "galbedor.achievement.w2.name", "galbedor.achievement.w2.desc", AchievementRarity.WARM, class_2960.method_60654("galbedor:textures/gui/achievements/w2.png")),
        Achievement("w3", "galbedor.achievement.w3.name", "galbedor.achievement.w3.desc", AchievementRarity.WARM, class_2960.method_60654("galbedor:textures/gui/achievements/w3.png")),
        Achievement("w4", "galbedor.achievement.w4.name", "galbedor.achievement.w4.desc", AchievementRarity.WARM, class_2960.method_60654("galbedor:textures/gui/achievements/w4.png")),
        Achievement("w5", "galbedor.achievement.w5.name", "galbedor.achievement.w5.desc", AchievementRarity.WARM, class_2960.method_60654("galbedor:textures/gui/achievements/w5.png")),
        Achievement("c1", "galbedor.achievement.c1.name", "galbedor.achievement.c1.desc", AchievementRarity.CRASH, class_2960.method_60654("galbedor:textures/gui/achievements/c1.png")),
        Achievement("c2", "galbedor.achievement.c2.name", "galbedor.achievement.c2.desc", AchievementRarity.CRASH, class_2960.method_60654("galbedor:textures/gui/achievements/c2.png")),
        Achievement("c3", "galbedor.achievement.c3.name", "galbedor.achievement.c3.desc", AchievementRarity.CRASH, class_2960.method_60654("galbedor:textures/gui/achievements/c3.png")),
    )

    /**
     * Linear scan that returns the first entry whose id matches exactly, or null for an id not in
     * the list, such as a saved id whose entry was removed.
     */
    fun byId(id: String): Achievement? = all.find { it.id == id }
}
