/*
 * Client entry point: it loads settings, achievements and stats, registers one key binding, and
 * hooks the end of every client tick to open or close the slot screen. GalbedorConfigCloth.init()
 * runs first because the tick handler and both screens read settings through
 * GalbedorConfigCloth.getInstance().
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementManager
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import net.minecraft.class_3675

@Environment(EnvType.CLIENT)
object GalbedorClient : ClientModInitializer {
    private lateinit var openKey: class_304
    private var openUIKey: class_304? = null

    override fun onInitializeClient() {
        GalbedorConfigCloth.init()
        GalbedorConfigManager.load()
        AchievementManager.load()
        GalbedorStats.load()

        // openKey is lateinit, so the tick handler and isOpenKeyPressed depend on this assignment
        // having happened. The default code 299 is passed as given.
        openKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.galbedor.open",
                class_3675.class_307.field_1668,
                299,
                class_304.class_11900.field_62556
            )
        )
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            // The open key toggles the slot screen
            while (openKey.method_1436()) {
                if (client.field_1755 is SlotScreenUI || client.field_1755 is SlotScreenUILight) {
                    client.method_1507(null)
                } else {
                    client.method_1507(
                        if (GalbedorConfigCloth.getInstance().darkTheme)
                            SlotScreenUI()
                        else
                            SlotScreenUILight()
                    )
                }
            }
        }
    }

    fun isOpenKeyPressed(keyCode: Int): Boolean = keyCode == openKey.method_1429().method_1444()
}
