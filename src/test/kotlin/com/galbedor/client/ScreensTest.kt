/*
 * Drives the slot, achievements and card screens through clicks, ticks and renders on the shared
 * game, checking spins, results, sound, screenshots, hover sounds and list scrolling. Positions
 * are in GUI units: the 854 by 480 window at scale 2 gives a 427 by 240 screen, so x 213 is its
 * centre.
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementCardScreen
import com.galbedor.client.achievements.AchievementsScreen
import net.minecraft.class_11909
import net.minecraft.class_437
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import javax.imageio.ImageIO

class ScreensTest {
    private val client = TestGame.client
    /**
     * Every judged spin adds one to either wins or losses.
     */
    private val results get() = GalbedorStats.totalWins + GalbedorStats.totalLoses

    private fun openSlotScreen(): class_437 {
        // With a screen open the client hands keys to that screen, not to the bindings, so any
        // open screen is closed first.
        client.method_1507(null)
        Main.key(client, 299)
        TestGame.ticks(1)
        return client.field_1755
    }

    private fun openAchievements(): class_437 {
        openSlotScreen()
        // The button under Start, at (213, 180), opens the achievements list.
        TestGame.click(213, 180)
        return client.field_1755 as AchievementsScreen
    }

    private fun cardTitle(): String = (client.field_1755 as AchievementCardScreen).field_22785.string

    @Test
    fun startSpinsToAResultAndOkThenStartSpinsAgain() {
        openSlotScreen()
        val spins = GalbedorStats.totalSpins
        val before = results
        TestGame.click(213, 160)
        assertEquals(spins + 1, GalbedorStats.totalSpins)
        var ticks = 0
        // Ticks and renders until a result is counted, giving up after 2000 ticks so a spin that
        // never stops fails the next assertion.
        while (results == before && ticks++ < 2000) {
            TestGame.ticks(1)
            TestGame.render(213, 160)
        }
        assertEquals(before + 1, results)
        // The first click dismisses the result; only the second starts a new spin.
        TestGame.click(213, 160)
        TestGame.click(213, 160)
        assertEquals(spins + 2, GalbedorStats.totalSpins)
    }

    @Test
    fun soundButtonSilencesTheReelsButNotTheClick() {
        openSlotScreen()
        val printed = TestGame.printed {
            // (175, 180) turns sound off and saves the setting before Start is pressed.
            TestGame.click(175, 180)
            TestGame.click(213, 160)
            TestGame.ticks(600)
        }
        assertFalse(GalbedorConfigCloth.instance.soundEnabled)
        assertTrue(File(TestGame.configDir, "galbedor.json").readText().contains("\"soundEnabled\": false"))
        assertTrue(printed.contains("sound minecraft:ui.button.click"))
        assertFalse(printed.contains("block.crafter.craft"))
        GalbedorConfigCloth.instance.soundEnabled = true
    }

    @Test
    fun achievementsOpenOverTheSlotScreenAndBackReturnsToIt() {
        val slot = openSlotScreen()
        TestGame.click(213, 180)
        assertTrue(client.field_1755 is AchievementsScreen)
        TestGame.render()
        TestGame.click(213, 225)
        assertSame(slot, client.field_1755)
    }

    @Test
    fun iconOpensItsCardWithBackAndScreenshot() {
        val list = openAchievements()
        TestGame.click(117, 62)
        assertEquals("First Pull", cardTitle())
        TestGame.render()
        // (259, 209) takes the screenshot, whose file name then shows in the overlay message.
        TestGame.click(259, 209)
        val shots = File(client.field_1697, "screenshots").listFiles()!!
        assertEquals(1, shots.size)
        assertNotNull(ImageIO.read(shots[0]))
        assertTrue(client.field_1705.overlayMessage.string.contains(shots[0].name))
        TestGame.click(167, 209)
        assertSame(list, client.field_1755)
    }

    @Test
    fun wheelAndThumbScrollTheListUpToItsEndAndHoverPlaysOnce() {
        val list = openAchievements()
        val hovers = TestGame.printed {
            // Two frames inside the first icon and one over the next: the sound plays once per
            // icon entered.
            TestGame.render(117, 62)
            TestGame.render(118, 63)
            TestGame.render(181, 62)
        }
        assertEquals(2, hovers.lines().count { it == "sound galbedor:hover 0.5 1.0" })

        // Scrolled to its end, and no further, the list shows the ninth achievement where the first one was
        repeat(30) { list.method_25401(117.0, 62.0, 0.0, -1.0) }
        TestGame.click(117, 62)
        assertEquals("Across the Board", cardTitle())
        TestGame.click(167, 209)

        repeat(30) { list.method_25401(117.0, 62.0, 0.0, 1.0) }
        // Back at the top, the thumb at the right edge is dragged down to y 400, below the
        // 240-unit screen, so it must stop at the same end the wheel reached.
        TestGame.click(412, 50)
        list.method_25403(class_11909(412.0, 400.0, 0), 0.0, 350.0)
        list.method_25406(class_11909(412.0, 400.0, 0))
        TestGame.click(117, 62)
        assertEquals("Across the Board", cardTitle())
    }
}
