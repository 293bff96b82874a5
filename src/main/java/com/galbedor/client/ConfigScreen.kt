package com.galbedor.client

import me.shedaniel.autoconfig.AutoConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
object ConfigScreen {

    // A spin left running behind the settings is cleared when the slot screen ticks again
    fun create(parent: class_437?): class_437 {
        GalbedorState.needsReset = true
        return AutoConfig.getConfigScreen(GalbedorConfigCloth::class.java, parent).get()
    }
}
