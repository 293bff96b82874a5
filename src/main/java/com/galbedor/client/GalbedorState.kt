/*
 * Holds a single needsReset flag shared by all client code, starting false.
 */
package com.galbedor.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object GalbedorState {

    var needsReset = false
}
