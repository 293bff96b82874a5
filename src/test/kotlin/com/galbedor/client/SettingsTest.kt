/*
 * Opens the settings from the slot screen and checks that Save writes galbedor.json and applies
 * it, that Cancel changes nothing, that saving mid-spin clears the spin, and that Mod Menu's
 * factory opens the same screen.
 */
package com.galbedor.client

import me.shedaniel.autoconfig.gui.AutoConfigScreen
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.File

class SettingsTest {
    private val client = TestGame.client
    private val config get() = GalbedorConfigCloth.instance
    private val file get() = File(TestGame.configDir, "galbedor.json")

    @BeforeEach
    fun openLightSlotScreen() {
        config.darkTheme = false
        config.uiScale = 100
        client.method_1507(SlotScreenUILight())
    }

    private fun openSettings() {
        TestGame.click(251, 180)
        assertTrue(client.field_1755 is AutoConfigScreen)
        TestGame.render(100, 35)
    }

    // darkTheme, animDirection, pauseOnOpen, uiScale, soundEnabled
    private fun row(index: Int) = TestGame.click(100, 35 + 22 * index)

    private fun save() = TestGame.click(267, 220)

    @Test
    fun savedSettingsAreWrittenAndActedOnAndCancelKeepsThem() {
        openSettings()
        row(0)
        save()
        assertTrue(file.readText().contains("\"darkTheme\": true"))
        // The saved theme takes effect one tick later, when the open screen has become the dark
        // class.
        TestGame.ticks(1)
        assertTrue(client.field_1755 is SlotScreenUI)

        val saved = file.readText()
        openSettings()
        row(0)
        // (159, 220) is Cancel, so the toggled row is dropped.
        TestGame.click(159, 220)
        assertEquals(saved, file.readText())
        assertTrue(config.darkTheme)
        assertTrue(client.field_1755 is SlotScreenUI)

        openSettings()
        row(3)
        repeat(3) { Main.key(client, 259) }
        "150".forEach { Main.key(client, it.code) }
        save()
        assertEquals(150, config.uiScale)
        assertTrue(file.readText().contains("\"uiScale\": 150"))
        // Start is drawn half as large again about the centre, and clicked there
        val spins = GalbedorStats.totalSpins
        // The screen centre is y 120, so Start at 160 lies 40 below it and, at 150%, 60 below, at
        // 180.
        TestGame.click(213, 180)
        assertEquals(spins + 1, GalbedorStats.totalSpins)
    }

    @Test
    fun savingTheSettingsDuringASpinClearsIt() {
        val spins = GalbedorStats.totalSpins
        TestGame.click(213, 160)
        TestGame.ticks(30)
        openSettings()
        save()
        TestGame.ticks(1)
        // Start counts a second spin only because the save cleared the first one.
        TestGame.click(213, 160)
        assertEquals(spins + 2, GalbedorStats.totalSpins)
    }

    @Test
    fun modMenuOpensTheSameConfigScreen() {
        val parent = client.field_1755
        client.method_1507(GalbedorModMenu().getModConfigScreenFactory().create(parent))
        assertTrue(client.field_1755 is AutoConfigScreen)
        save()
        assertSame(parent, client.field_1755)

        client.method_1507(null)
        Main.key(client, Main.MOD_MENU_KEY)
        assertTrue(client.field_1755 is AutoConfigScreen)
    }
}
