/*
 * Client-only rarity tiers, each pairing a translation key with an opaque border colour and a glow
 * colour of the same RGB at low alpha.
 */
package com.galbedor.client.achievements

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class AchievementRarity(val displayKey: String, val borderColor: Int, val glowColor: Int) {
    TINY("galbedor.rarity.tiny",    0xFFAAAAAA.toInt(), 0x33AAAAAA.toInt()),
    LINE("galbedor.rarity.line",    0xFF55FFFF.toInt(), 0x3355FFFF.toInt()),
    WARM("galbedor.rarity.warm",    0xFFFF8C00.toInt(), 0x33FF8C00.toInt()),
    CRASH("galbedor.rarity.crash",  0xFFFFD700.toInt(), 0x33FFD700.toInt())
}
