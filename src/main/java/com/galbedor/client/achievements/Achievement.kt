/*
 * Immutable record of one achievement with id, nameKey, descKey, rarity and texture; equality
 * compares all five.
 */
package com.galbedor.client.achievements

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960

@Environment(EnvType.CLIENT)
data class Achievement(
    val id: String,
    val nameKey: String,
    val descKey: String,
    val rarity: AchievementRarity,
    val texture: class_2960
)
