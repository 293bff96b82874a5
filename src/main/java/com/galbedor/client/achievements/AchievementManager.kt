/*
 * Tracks which achievement ids are unlocked and the spin count recorded at each unlock, persisted
 * as JSON in the Fabric config directory. load merges the file into memory, and each first-time
 * unlock writes everything back.
 */
package com.galbedor.client.achievements

import com.google.gson.Gson
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object AchievementManager {

    private val gson = Gson()
    private val file = FabricLoader.getInstance().configDir.resolve("galbedor_achievements.json").toFile()
    private val unlocked = mutableSetOf<String>()
    private val spinsAtUnlock = mutableMapOf<String, Int>()

    fun load() {
        if (!file.exists()) return
        try {
            val data = gson.fromJson(file.readText(), Map::class.java)
            val list = data["unlocked"] as? List<*> ?: return
            list.filterIsInstance<String>().forEach { unlocked.add(it) }
            val spins = data["spinsAtUnlock"] as? Map<*, *>
            // Gson reads untyped JSON numbers as Double, so only Double values are kept, truncated
            // to Int; a missing unlocked list skips this step.
            spins?.forEach { (k, v) -> if (k is String && v is Double) spinsAtUnlock[k] = v.toInt() }
        } catch (_: Exception) {}
    }

    fun save() {
        file.writeText(gson.toJson(mapOf("unlocked" to unlocked.toList(), "spinsAtUnlock" to spinsAtUnlock)))
    }

    fun isUnlocked(id: String) = id in unlocked

    fun unlock(id: String, spins: Int) {
        // A repeat unlock keeps the first spin count and skips the save.
        if (id in unlocked) return
        unlocked.add(id)
        spinsAtUnlock[id] = spins
        save()
    }

    fun getSpinsAtUnlock(id: String) = spinsAtUnlock[id] ?: 0

    fun unlockedIds(): Set<String> = unlocked.toSet()
}
