/*
 * Gives Mod Menu a factory that builds the settings screen through ConfigScreen.create, passing
 * the parent screen along.
 */
package com.galbedor.client

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class GalbedorModMenu : ModMenuApi {

    override fun getModConfigScreenFactory() = ConfigScreenFactory { parent ->
        ConfigScreen.create(parent)
    }
}
