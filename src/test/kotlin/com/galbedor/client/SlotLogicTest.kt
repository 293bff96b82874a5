/*
 * Runs SlotLogic directly, without screens: whole spins, hand-built grids judged through tick(),
 * every reel direction, a mid-spin reset, and reloading stats, achievements and settings from the
 * config folder. A spin stops with the grid full and the state WAITING; further ticks judge it to
 * WIN or LOSE, updating GalbedorStats and the achievements saved in galbedor_achievements.json.
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementManager
import net.minecraft.class_1799
import net.minecraft.class_1802
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class SlotLogicTest {
    init {
        TestGame.client
    }
    /**
     * Nine distinct items, the first being the one judge() places to make runs.
     */
    private val items = listOf(
        class_1802.field_8477, class_1802.field_8695, class_1802.field_8620, class_1802.field_8687, class_1802.field_8725,
        class_1802.field_8759, class_1802.field_27063, class_1802.field_38746, class_1802.field_55037
    )

    private fun SlotLogic.spinToStop() {
        startSpin()
        var ticks = 0
        // Ticks until the state leaves NONE, at most 2000 times, so a spin that never stops ends
        // the loop rather than hanging the run.
        while (resultState == SlotLogic.ResultState.NONE && ticks++ < 2000) tick()
    }

    /**
     * Full means no cell holds the empty stack.
     */
    private fun SlotLogic.full() = grid.all { row -> row.none { it.method_7960() } }

    // A grid with no run of three anywhere, then checkWin through tick()
    private fun judge(vararg diamonds: Pair<Int, Int>): SlotLogic {
        val logic = SlotLogic()
        // Item index (2r + c) mod 9 steps by 1 along a row, 2 down a column and 3 or 1 along the
        // diagonals, so no three touching cells match; (0, 0) already holds field_8477.
        for (r in 0 until 5) for (c in 0 until 5) logic.grid[r][c] = class_1799(items[(2 * r + c) % 9])
        for ((r, c) in diamonds) logic.grid[r][c] = class_1799(class_1802.field_8477)
        // Marked as stopped so that the thirteen ticks below judge the grid, as after a real spin.
        logic.resultState = SlotLogic.ResultState.WAITING
        repeat(13) { logic.tick() }
        return logic
    }

    @Test
    fun spinRunsToResultAndIsCounted() {
        val spins = GalbedorStats.totalSpins
        val results = GalbedorStats.totalWins + GalbedorStats.totalLoses
        val logic = SlotLogic()
        logic.spinToStop()
        assertTrue(logic.full())
        repeat(13) { logic.tick() }
        assertTrue(logic.resultState in setOf(SlotLogic.ResultState.WIN, SlotLogic.ResultState.LOSE))
        assertEquals(spins + 1, GalbedorStats.totalSpins)
        assertEquals(results + 1, GalbedorStats.totalWins + GalbedorStats.totalLoses)
        assertTrue(AchievementManager.isUnlocked("t1"))
        assertTrue(File(TestGame.configDir, "galbedor_achievements.json").readText().contains("\"t1\""))
    }

    @Test
    fun runOfThreeWinsAndTheRestTurnsToTheLossItem() {
        // (0, 1) and (0, 2) join (0, 0) into a run of three on the top row.
        val logic = judge(0 to 1, 0 to 2)
        assertEquals(SlotLogic.ResultState.WIN, logic.resultState)
        assertEquals(3, logic.winCount())
        for (r in 0 until 5) for (c in 0 until 5) {
            val expected = if (r == 0 && c < 3) class_1802.field_8477 else logic.loseItem
            assertEquals(expected, logic.grid[r][c].method_7909())
        }
        // Three winning cells do not unlock w1, which nine do below.
        assertFalse(AchievementManager.isUnlocked("w1"))
    }

    @Test
    fun nineWinningCellsAreAJackpot() {
        val jackpots = GalbedorStats.totalJackpots
        val logic = judge(0 to 1, 0 to 2, 1 to 0, 1 to 1, 1 to 2, 2 to 0, 2 to 1, 2 to 2)
        assertEquals(9, logic.winCount())
        assertEquals(jackpots + 1, GalbedorStats.totalJackpots)
        assertTrue(AchievementManager.isUnlocked("w1"))
    }

    @Test
    fun noRunOfThreeLoses() {
        // Zeroed so the loss below is the first one counted.
        GalbedorStats.totalLoses = 0
        val logic = judge()
        assertEquals(SlotLogic.ResultState.LOSE, logic.resultState)
        assertTrue(logic.grid.all { row -> row.all { it.method_7909() == logic.loseItem } })
        assertTrue(AchievementManager.isUnlocked("t5"))
    }

    @Test
    fun everyReelDirectionFillsTheGrid() {
        // Each of the four values 0 to 3 must stop with a full grid, still WAITING.
        for (direction in 0..3) {
            GalbedorConfigCloth.instance.animDirection = direction
            val logic = SlotLogic()
            logic.spinToStop()
            assertEquals(SlotLogic.ResultState.WAITING, logic.resultState, "direction $direction")
            assertTrue(logic.full(), "direction $direction")
        }
        GalbedorConfigCloth.instance.animDirection = 0
    }

    @Test
    fun resetDuringASpinEmptiesTheGrid() {
        val logic = SlotLogic()
        logic.startSpin()
        repeat(40) { logic.tick() }
        // The flag is read on the next tick, which stops the spin and empties the grid; 600 more
        // ticks then bring no result.
        GalbedorState.needsReset = true
        logic.tick()
        assertFalse(logic.spinning)
        assertTrue(logic.grid.all { row -> row.all { it.method_7960() } })
        repeat(600) { logic.tick() }
        assertEquals(SlotLogic.ResultState.NONE, logic.resultState)
    }

    @Test
    fun statsAchievementsAndSettingsComeBackFromTheirFiles() {
        GalbedorStats.onSpin()
        val spins = GalbedorStats.totalSpins
        // Zeroed in memory so the equality shows load() read the saved count.
        GalbedorStats.totalSpins = 0
        GalbedorStats.load()
        assertEquals(spins, GalbedorStats.totalSpins)

        File(TestGame.configDir, "galbedor_achievements.json").writeText("""{"unlocked":["c3"],"spinsAtUnlock":{"c3":7}}""")
        AchievementManager.load()
        assertTrue(AchievementManager.isUnlocked("c3"))
        assertEquals(7, AchievementManager.getSpinsAtUnlock("c3"))

        // Only three fields are written; load() must take each of them.
        File(TestGame.configDir, "galbedor.json").writeText("""{"pauseOnOpen":true,"soundEnabled":false,"animDirection":2}""")
        GalbedorConfigManager.load()
        val config = GalbedorConfigCloth.instance
        assertEquals(listOf(true, false, 2), listOf(config.pauseOnOpen, config.soundEnabled, config.animDirection))

        // Saved through the manager, the settings come back whole when the game starts again
        config.darkTheme = true
        config.uiScale = 130
        GalbedorConfigManager.save()
        // Reinitialised and loaded, as at game start, before the values are read back.
        GalbedorConfigCloth.init()
        GalbedorConfigManager.load()
        val reloaded = GalbedorConfigCloth.instance
        assertEquals(listOf(true, 130, true, false, 2),
            listOf(reloaded.darkTheme, reloaded.uiScale, reloaded.pauseOnOpen, reloaded.soundEnabled, reloaded.animDirection))
        // Puts back the shared settings so later tests in this process find the light theme, scale
        // 100, sound on and direction 0.
        reloaded.darkTheme = false
        reloaded.uiScale = 100
        reloaded.soundEnabled = true
        reloaded.animDirection = 0
    }
}
