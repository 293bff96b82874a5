/*
 * Keeps the client settings as an AutoConfig data class, stored with Gson under the name galbedor,
 * and reaches the registered instance through the companion.
 */
package com.galbedor.client

import me.shedaniel.autoconfig.AutoConfig
import me.shedaniel.autoconfig.ConfigData
import me.shedaniel.autoconfig.annotation.Config
import me.shedaniel.autoconfig.annotation.ConfigEntry
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Config(name = "galbedor")
@Environment(EnvType.CLIENT)
class GalbedorConfigCloth : ConfigData {
    var darkTheme: Boolean = false
    var animDirection: Int = 0
    var pauseOnOpen: Boolean = false
    var uiScale: Int = 100
    @ConfigEntry.Gui.Tooltip
    var soundEnabled: Boolean = true

    companion object {
        val instance: GalbedorConfigCloth @JvmName("instance") get() = getInstance()
        /**
         * Looks up the holder on every call, so init must register the class before the first
         * call. The instance property only forwards here.
         */
        fun getInstance(): GalbedorConfigCloth =
            AutoConfig.getConfigHolder(GalbedorConfigCloth::class.java).getConfig()

        fun init() {
            AutoConfig.register(GalbedorConfigCloth::class.java, ::GsonConfigSerializer)
        }
    }
}
