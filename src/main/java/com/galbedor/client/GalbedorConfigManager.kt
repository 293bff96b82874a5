/*
 * Saves settings from GalbedorConfigCloth.instance to galbedor.json in the Fabric config directory
 * as one flat JSON object. save writes five fields, and load copies pauseOnOpen, soundEnabled and
 * animDirection back. If the file is missing or cannot be parsed, load leaves the instance
 * unchanged.
 */
package com.galbedor.client

import com.google.gson.Gson
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object GalbedorConfigManager {

    private val gson = Gson()
    private val configFile = FabricLoader.getInstance()
        .configDir
        .resolve("galbedor.json")
        .toFile()

    fun save() {

        val data = mapOf(
            "darkTheme" to GalbedorConfigCloth.instance.darkTheme,
            "uiScale" to GalbedorConfigCloth.instance.uiScale,
            "pauseOnOpen" to GalbedorConfigCloth.instance.pauseOnOpen,
            "soundEnabled" to GalbedorConfigCloth.instance.soundEnabled,
            "animDirection" to GalbedorConfigCloth.instance.animDirection
        )

        // Replaces the whole file on every call, and an I/O error here reaches the caller, since
        // only load catches exceptions.
        configFile.writeText(gson.toJson(data))
    }

    fun load() {

        if (!configFile.exists()) return

        try {

            val data = gson.fromJson(configFile.readText(), Map::class.java)

            // as? gives null for an absent or non-boolean entry, so the default applies; for
            // example, the string "true" becomes false.
            GalbedorConfigCloth.instance.pauseOnOpen =
                data["pauseOnOpen"] as? Boolean ?: false

            GalbedorConfigCloth.instance.soundEnabled =
                data["soundEnabled"] as? Boolean ?: true

            // Gson reads JSON numbers into an untyped map as Double
            GalbedorConfigCloth.instance.animDirection =
                (data["animDirection"] as? Double)?.toInt() ?: 0

        } catch (ignored: Exception) {}
    }
}
