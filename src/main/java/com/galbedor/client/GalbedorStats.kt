/*
 * Keeps running totals and streaks of spin, win and lose events and saves them to
 * galbedor_stats.json in the config directory. Each event method updates its counters and then
 * rewrites the file with every field, so the file matches memory after each call. load should run
 * before any event, because an earlier event would save near-zero values over the stored totals.
 */
package com.galbedor.client

import com.google.gson.Gson
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object GalbedorStats {

    private val gson = Gson()

    private val file =
        FabricLoader.getInstance()
            .configDir
            .resolve("galbedor_stats.json")
            .toFile()

    var totalSpins = 0
    var totalWins = 0
    var totalLoses = 0
    var totalJackpots = 0

    var winStreak = 0
    var bestWinStreak = 0

    var totalMatches = 0

    var loseStreak = 0
    var jackpotStreak = 0

    fun onSpin() {

        totalSpins++

        save()
    }

    /**
     * A win clears loseStreak and extends winStreak, while jackpotStreak counts only back-to-back
     * jackpot wins, so a plain win resets it.
     */
    fun onWin(matches: Int, isJackpot: Boolean) {

        totalWins++
        totalMatches += matches

        winStreak++
        loseStreak = 0

        // For example, with bestWinStreak at 3, a fourth win in a row makes winStreak 4, and the
        // best becomes 4.
        if (winStreak > bestWinStreak) {
            bestWinStreak = winStreak
        }

        if (isJackpot) {

            totalJackpots++
            jackpotStreak++

        } else {

            jackpotStreak = 0
        }

        save()
    }

    fun onLose() {

        totalLoses++

        winStreak = 0
        jackpotStreak = 0

        loseStreak++

        save()
    }

    fun save() {

        val data = mapOf(

            "totalSpins" to totalSpins,
            "totalWins" to totalWins,
            "totalLoses" to totalLoses,
            "totalJackpots" to totalJackpots,

            "winStreak" to winStreak,
            "bestWinStreak" to bestWinStreak,

            "totalMatches" to totalMatches,

            "loseStreak" to loseStreak,
            "jackpotStreak" to jackpotStreak
        )

        file.writeText(gson.toJson(data))
    }

    fun load() {

        if (!file.exists()) return

        try {

            // A parse error skips to the empty catch, so fields set before the failure keep their
            // new values and the rest keep their old ones.
            val data = gson.fromJson(file.readText(), Map::class.java)

            // Gson reads JSON numbers into an untyped map as Double
            totalSpins = (data["totalSpins"] as? Double)?.toInt() ?: 0
            totalWins = (data["totalWins"] as? Double)?.toInt() ?: 0
            totalLoses = (data["totalLoses"] as? Double)?.toInt() ?: 0
            totalJackpots = (data["totalJackpots"] as? Double)?.toInt() ?: 0

            winStreak = (data["winStreak"] as? Double)?.toInt() ?: 0
            bestWinStreak = (data["bestWinStreak"] as? Double)?.toInt() ?: 0

            totalMatches = (data["totalMatches"] as? Double)?.toInt() ?: 0

            loseStreak = (data["loseStreak"] as? Double)?.toInt() ?: 0
            jackpotStreak = (data["jackpotStreak"] as? Double)?.toInt() ?: 0

        } catch (ignored: Exception) {}
    }
}
