/*
 * Checks that the mod registers one key binding, on code 299, whose press opens the slot screen
 * after a tick and whose second press closes it; the class of the opened screen follows darkTheme.
 */
package com.galbedor.client

import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HostTest {
    private val client = TestGame.client

    @Test
    fun f10OpensTheSlotScreenOfTheThemeAndClosesIt() {
        val binding = client.keyBindings.single()
        assertEquals("key.galbedor.open", binding.translationKey)
        assertEquals(299, binding.method_1429().method_1444())

        Main.key(client, 299)
        TestGame.ticks(1)
        assertTrue(client.field_1755 is SlotScreenUILight)
        Main.key(client, 299)
        assertNull(client.field_1755)

        // Changed while no screen is open, so the next press opens the dark class.
        GalbedorConfigCloth.instance.darkTheme = true
        Main.key(client, 299)
        TestGame.ticks(1)
        assertTrue(client.field_1755 is SlotScreenUI)
    }
}
