/*
 * Runs a client-side 5x5 slot machine. startSpin gives each strip a drum of 25 random items and
 * blanks the grid. tick, called once per client tick, then scrolls the strips into grid one after
 * another, each one slowing as its drum empties. Once every strip has stopped, resultState becomes
 * WAITING, and 13 ticks later checkWin does three things: it marks runs of three or more equal
 * items along rows and columns in winningCells, replaces every other cell with loseItem, and
 * reports the outcome to GalbedorStats and AchievementManager. The strip, drum and grid arrays are
 * shared by all these steps, so startSpin must run before tick can animate anything.
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414
import net.minecraft.class_3417

@Environment(EnvType.CLIENT)
class SlotLogic {

    /**
     * The per-strip arrays below are sized by cols but are indexed by row number in the row
     * directions, which relies on rows equal to cols, as with 5 and 5 here.
     */
    val cols = 5
    val rows = 5

    /**
     * Nine items that drums draw from uniformly with random(); loseItem is not among them.
     */
    private val possibleItems = listOf(
        class_1802.field_8477,
        class_1802.field_8695,
        class_1802.field_8620,
        class_1802.field_8687,
        class_1802.field_8725,
        class_1802.field_8759,
        class_1802.field_27063,
        class_1802.field_38746,
        class_1802.field_55037
    )

    /**
     * Filler written into cells that are not part of a win, or into every cell on a loss.
     */
    val loseItem: class_1792 = class_1802.field_8077

    /**
     * Indexed grid[row][col]; field_8037 is the value every clearing step writes back.
     */
    var grid = Array(rows) { Array(cols) { class_1799.field_8037 } }

    /**
     * Items queued per strip per spin; it also equals the steps each strip takes before stopping,
     * so a drum is used up exactly when its strip stops.
     */
    private val drumLength = 25
    /**
     * One queue per strip, consumed from the front by the step functions, which write field_8037
     * if it is empty.
     */
    private var drums = Array(cols) { ArrayDeque<class_1799>() }

    enum class ReelState { IDLE, SPINNING, STOPPED }

    enum class ResultState { NONE, WAITING, WIN, LOSE }

    var reelState = Array(cols) { ReelState.IDLE }
    /**
     * Ticks before a strip's next step; it is decremented before the check, so a delay of d gives
     * one step every d ticks.
     */
    private var ticksUntilStep = IntArray(cols)
    /**
     * Counted down from drumLength, one per step; its value picks the next delay in tickStrips.
     */
    private var stepsLeft = IntArray(cols)
    /**
     * Only ever set to 1 in this class; it feeds the step sound pitch, 1.0 + 1 * 0.05 = 1.05.
     */
    private var currentDelay = IntArray(cols) { 1 }
    /**
     * spinTick at which a strip stopped; the next strip in order may start 12 ticks after it.
     */
    private var stoppedAt = IntArray(cols)

    /**
     * True from startSpin until every strip stops or a reset request is handled.
     */
    var spinning = false

    /**
     * Ticks since startSpin, incremented before stepping, so the first spinning tick is 1.
     */
    private var spinTick = 0

    /**
     * Counts ticks in WAITING; checkWin runs when it reaches resultDelayTicks, on the 13th tick
     * after all strips stop.
     */
    private var resultDelay = 0
    private val resultDelayTicks = 13

    /**
     * A win covering at least this many distinct cells counts as a jackpot for stats, sound and
     * achievements.
     */
    val jackpotThreshold = 9
    /**
     * NONE until the strips stop, WAITING during the delay, then WIN or LOSE until startSpin or
     * resetGrid sets NONE again.
     */
    var resultState = ResultState.NONE

    /**
     * Cells in a run of 3+; a cell in both a row run and a column run is marked once.
     */
    var winningCells = Array(rows) { BooleanArray(cols) }

    /**
     * Plays only when sound is enabled in config and a player exists; otherwise it returns
     * silently.
     */
    private fun playCasinoSound(sound: String, volume: Float = 1f, pitch: Float = 1f) {
        if (!GalbedorConfigCloth.instance.soundEnabled) return
        val player = class_310.method_1551().field_1724 ?: return
        player.method_5783(class_3414.method_47908(class_2960.method_60656(sound)), volume, pitch)
    }

    /**
     * Same as playCasinoSound but ignores the sound setting, so button clicks play even with it
     * off.
     */
    fun playUISound(sound: String, volume: Float = 1f, pitch: Float = 1f) {
        val player = class_310.method_1551().field_1724 ?: return
        player.method_5783(class_3414.method_47908(class_2960.method_60656(sound)), volume, pitch)
    }

    /**
     * Copies from the bottom up so each value is read before it is overwritten; the bottom item
     * drops off and the next drum item enters at row 0.
     */
    private fun stepColumn(col: Int) {
        for (row in rows - 1 downTo 1) {
            grid[row][col] = grid[row - 1][col]
        }
        grid[0][col] = if (drums[col].isNotEmpty()) drums[col].removeFirst() else class_1799.field_8037
        playCasinoSound("block.crafter.craft", 0.4f, 1.0f + currentDelay[col] * 0.05f)
    }

    /**
     * Mirror of stepColumn: values move up, row 0 is discarded and the drum feeds the bottom row.
     */
    private fun stepColumnBottomToTop(col: Int) {
        for (row in 0..rows - 2) {
            grid[row][col] = grid[row + 1][col]
        }
        grid[rows - 1][col] = if (drums[col].isNotEmpty()) drums[col].removeFirst() else class_1799.field_8037
        playCasinoSound("block.crafter.craft", 0.4f, 1.0f + currentDelay[col] * 0.05f)
    }

    /**
     * Shifts the row left; column 0 is discarded and the drum item enters at the last column,
     * using drums[row] because in row modes a strip is a row.
     */
    private fun stepRow(row: Int) {
        for (col in 0..cols - 2) {
            grid[row][col] = grid[row][col + 1]
        }
        grid[row][cols - 1] = if (drums[row].isNotEmpty()) drums[row].removeFirst() else class_1799.field_8037
        playCasinoSound("block.crafter.craft", 0.4f, 1.0f + currentDelay[row] * 0.05f)
    }

    /**
     * Iterates from the right end so values are copied before being overwritten; the drum feeds
     * column 0.
     */
    private fun stepRowLeftToRight(row: Int) {
        for (col in cols - 1 downTo 1) {
            grid[row][col] = grid[row][col - 1]
        }
        grid[row][0] = if (drums[row].isNotEmpty()) drums[row].removeFirst() else class_1799.field_8037
        playCasinoSound("block.crafter.craft", 0.4f, 1.0f + currentDelay[row] * 0.05f)
    }

    /**
     * Records the spin and its achievements first, then resets every strip to IDLE with a fresh
     * random drum and blanks the grid; tick performs the animation.
     */
    fun startSpin() {
        GalbedorStats.onSpin()

        AchievementManager.unlock("t1", GalbedorStats.totalSpins)
        if (GalbedorStats.totalSpins >= 200) {
            AchievementManager.unlock("w5", GalbedorStats.totalSpins)
        }

        playUISound("ui.button.click")
        spinning = true
        spinTick = 0
        resultDelay = 0
        resultState = ResultState.NONE
        // A fresh array drops the highlights from the previous result.
        winningCells = Array(rows) { BooleanArray(cols) }
        // One pass per strip; maxOf covers column and row modes alike, whichever direction tick
        // later uses.
        for (i in 0 until maxOf(rows, cols)) {
            reelState[i] = ReelState.IDLE
            currentDelay[i] = 1
            ticksUntilStep[i] = 0
            stepsLeft[i] = drumLength
            stoppedAt[i] = 0
            drums[i] = ArrayDeque()
            for (j in 0 until drumLength) {
                drums[i].addLast(class_1799(possibleItems.random()))
            }
        }
        // Blank grid that the first drum items scroll in over.
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                grid[row][col] = class_1799.field_8037
            }
        }
    }

    /**
     * Clears the last result and the grid without starting a spin; spinning and reel states are
     * left as they are.
     */
    fun resetGrid() {
        playUISound("ui.button.click")
        resultState = ResultState.NONE
        resultDelay = 0
        winningCells = Array(rows) { BooleanArray(cols) }
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                grid[row][col] = class_1799.field_8037
            }
        }
    }

    /**
     * Scans rows, then columns, for maximal runs of equal method_7909 values and marks every run
     * of 3+. For example, row [A,A,A,B,B] marks columns 0-2 and skips the B run of 2.
     */
    private fun checkWin() {
        winningCells = Array(rows) { BooleanArray(cols) }
        var hasWin = false

        for (row in 0 until rows) {
            var col = 0
            while (col < cols) {
                val item = grid[row][col].method_7909()
                var len = 1
                // Extends while the next cell matches; col += len then jumps past the whole run,
                // so each run is judged once at its full length.
                while (col + len < cols && grid[row][col + len].method_7909() == item) len++
                if (len >= 3) {
                    hasWin = true
                    for (k in col until col + len) {
                        winningCells[row][k] = true
                    }
                }
                col += len
            }
        }

        for (col in 0 until cols) {
            var row = 0
            while (row < rows) {
                val item = grid[row][col].method_7909()
                var len = 1
                while (row + len < rows && grid[row + len][col].method_7909() == item) len++
                if (len >= 3) {
                    hasWin = true
                    for (k in row until row + len) {
                        winningCells[k][col] = true
                    }
                }
                row += len
            }
        }

        // Distinct marked cells: a 3-run crossing another 3-run at one cell gives 5, not 6.
        val winCount = winningCells.sumOf { row -> row.count { it } }

        if (hasWin) {
            // The jackpot flag is true from 9 cells, for example a full row of 5 plus a 4-cell
            // column run outside it.
            GalbedorStats.onWin(winCount, winCount >= jackpotThreshold)
            resultState = ResultState.WIN
            // Non-winning cells become loseItem, so every check below reads a grid where only
            // winning cells keep their drum item.
            for (row in 0 until rows) {
                for (col in 0 until cols) {
                    if (!winningCells[row][col]) {
                        grid[row][col] = class_1799(loseItem)
                    }
                }
            }
            // A jackpot plays the challenge sound; otherwise the fixed field_14709 sound plays,
            // which is also gated on soundEnabled.
            if (winCount >= jackpotThreshold) {
                playCasinoSound("ui.toast.challenge_complete")
            } else if (GalbedorConfigCloth.instance.soundEnabled) {
                class_310.method_1551().field_1724?.method_5783(class_3417.field_14709, 1f, 1f)
            }

            // Total spins already includes this one, since onSpin ran in startSpin; it is passed
            // to every unlock below.
            val spins = GalbedorStats.totalSpins

            if (winCount >= 3) AchievementManager.unlock("t2", spins)

            // Longest horizontal streak of marked cells in any row; marked cells from separate
            // column runs that sit side by side also add to it.
            val maxRowRun = winningCells.maxOfOrNull { row ->
                var streak = 0; var best = 0
                row.forEach { if (it) { streak++; if (streak > best) best = streak } else streak = 0 }
                best
            } ?: 0
            if (maxRowRun >= 4) AchievementManager.unlock("l1", spins)

            // Repeats the row and column run scan and returns true at the first 3+ run of
            // field_8759.
            val hasLapisRun = run {
                for (row in 0 until rows) {
                    var col = 0
                    while (col < cols) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (col + len < cols && grid[row][col + len].method_7909() == item) len++
                        if (len >= 3 && item == class_1802.field_8759) return@run true
                        col += len
                    }
                }
                for (col in 0 until cols) {
                    var row = 0
                    while (row < rows) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (row + len < rows && grid[row + len][col].method_7909() == item) len++
                        if (len >= 3 && item == class_1802.field_8759) return@run true
                        row += len
                    }
                }
                false
            }
            if (hasLapisRun) AchievementManager.unlock("l2", spins)

            // True if any vertical run of 3+ starts on a marked cell; losing cells now hold
            // loseItem, so only runs found by the first scan qualify.
            val hasVertical = run {
                for (col in 0 until cols) {
                    var row = 0
                    while (row < rows) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (row + len < rows && grid[row + len][col].method_7909() == item) len++
                        if (len >= 3 && winningCells[row][col]) return@run true
                        row += len
                    }
                }
                false
            }
            if (hasVertical) AchievementManager.unlock("l3", spins)

            // The same test along rows.
            val hasHorizontal = run {
                for (row in 0 until rows) {
                    var col = 0
                    while (col < cols) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (col + len < cols && grid[row][col + len].method_7909() == item) len++
                        if (len >= 3 && winningCells[row][col]) return@run true
                        col += len
                    }
                }
                false
            }
            if (hasHorizontal) AchievementManager.unlock("l4", spins)

            // Like hasLapisRun, but for field_8687.
            val hasEmeraldRun = run {
                for (row in 0 until rows) {
                    var col = 0
                    while (col < cols) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (col + len < cols && grid[row][col + len].method_7909() == item) len++
                        if (len >= 3 && item == class_1802.field_8687) return@run true
                        col += len
                    }
                }
                for (col in 0 until cols) {
                    var row = 0
                    while (row < rows) {
                        val item = grid[row][col].method_7909(); var len = 1
                        while (row + len < rows && grid[row + len][col].method_7909() == item) len++
                        if (len >= 3 && item == class_1802.field_8687) return@run true
                        row += len
                    }
                }
                false
            }
            if (hasEmeraldRun) AchievementManager.unlock("l5", spins)

            // Marked cells per item, used by the 6-of-one-item, ironCount/goldCount and
            // single-item checks.
            val itemCounts = mutableMapOf<class_1792, Int>()
            for (row in 0 until rows) for (col in 0 until cols) {
                if (winningCells[row][col]) {
                    val item = grid[row][col].method_7909()
                    itemCounts[item] = (itemCounts[item] ?: 0) + 1
                }
            }
            if (itemCounts.values.any { it >= 6 }) AchievementManager.unlock("l6", spins)

            // A winning cell that lies on both a horizontal and a vertical run of 3+
            val hasBoth = run {
                // For each marked cell, counts matching cells outward both ways along its row and
                // its column, itself included; the centre of a plus of five equal items gives hLen
                // 3 and vLen 3.
                for (row in 0 until rows) for (col in 0 until cols) {
                    if (!winningCells[row][col]) continue
                    val item = grid[row][col].method_7909()
                    var hLen = 1
                    var c = col - 1
                    while (c >= 0 && grid[row][c].method_7909() == item) { hLen++; c-- }
                    c = col + 1
                    while (c < cols && grid[row][c].method_7909() == item) { hLen++; c++ }
                    var vLen = 1
                    var r = row - 1
                    while (r >= 0 && grid[r][col].method_7909() == item) { vLen++; r-- }
                    r = row + 1
                    while (r < rows && grid[r][col].method_7909() == item) { vLen++; r++ }
                    if (hLen >= 3 && vLen >= 3) return@run true
                }
                false
            }
            if (hasBoth) AchievementManager.unlock("l7", spins)

            if (winCount >= jackpotThreshold) AchievementManager.unlock("w1", spins)
            // Streak values come from GalbedorStats after onWin has updated them.
            if (GalbedorStats.winStreak >= 3) AchievementManager.unlock("w2", spins)
            val ironCount = itemCounts[class_1802.field_8620] ?: 0
            val goldCount = itemCounts[class_1802.field_8695] ?: 0
            if (ironCount >= 3 && goldCount >= 3) AchievementManager.unlock("w4", spins)
            if (GalbedorStats.jackpotStreak >= 2) AchievementManager.unlock("c1", spins)
            if (winCount >= 10) AchievementManager.unlock("c2", spins)
            // A jackpot in which every marked cell holds one item type.
            if (winCount >= jackpotThreshold && itemCounts.size == 1) AchievementManager.unlock("c3", spins)
        } else {
            // With no run of 3, the whole grid turns to loseItem.
            resultState = ResultState.LOSE
            GalbedorStats.onLose()
            for (row in 0 until rows) {
                for (col in 0 until cols) {
                    grid[row][col] = class_1799(loseItem)
                }
            }
            playCasinoSound("entity.item.break")
            val spins = GalbedorStats.totalSpins
            // Unlocks t5 only when this is the first loss recorded.
            if (GalbedorStats.totalLoses == 1) AchievementManager.unlock("t5", spins)
            if (GalbedorStats.loseStreak >= 10) AchievementManager.unlock("w3", spins)
        }
    }

    /**
     * Visits the strips in the given order. A strip leaves IDLE only once the previous one has
     * stopped and 12 ticks have passed; it then steps each time its countdown reaches 0, until
     * stepsLeft hits 0.
     */
    private fun tickStrips(order: List<Int>, stepFn: (Int) -> Unit) {
        for (i in order) {
            if (reelState[i] == ReelState.STOPPED) continue
            if (reelState[i] == ReelState.IDLE) {
                // A strip starts only once the previous one has stopped, 12 ticks later
                val startAllowed = if (order.first() == i) true
                    else order.getOrNull(order.indexOf(i) - 1)?.let {
                        reelState[it] == ReelState.STOPPED
                    } ?: true
                // The first strip uses 0 here, so it still waits until spinTick 12 before
                // starting.
                val prevStopAt = if (order.first() == i) 0
                    else order.getOrNull(order.indexOf(i) - 1)?.let { stoppedAt[it] } ?: 0
                if (!startAllowed || spinTick < prevStopAt + 12) continue

                reelState[i] = ReelState.SPINNING
                // Zero, so the decrement below takes it to -1 and the strip steps on the tick it
                // starts.
                ticksUntilStep[i] = 0
            }

            ticksUntilStep[i]--
            if (ticksUntilStep[i] <= 0) {
                stepFn(i)
                stepsLeft[i]--
                // Delay before the next step grows as the strip runs out, slowing it down
                ticksUntilStep[i] = when {
                    stepsLeft[i] > 20 -> 2
                    stepsLeft[i] > 15 -> 1
                    stepsLeft[i] > 10 -> 2
                    stepsLeft[i] > 7 -> 3
                    stepsLeft[i] > 4 -> 5
                    stepsLeft[i] > 2 -> 7
                    stepsLeft[i] > 0 -> 10
                    else -> {
                        // Recorded at the tick of the 25th step, which also empties the drum.
                        reelState[i] = ReelState.STOPPED
                        stoppedAt[i] = spinTick
                        0
                    }
                }
            }
        }
    }

    /**
     * Ticks since the spin started, for animation; held at 0 when not spinning.
     */
    var animTick = 0

    /**
     * Handles a pending reset, then the result delay, then spinning, in that order, so no strip
     * moves while WAITING.
     */
    fun tick() {
        // A reset request only aborts an active spin: all strips go IDLE and the grid is blanked
        // without deciding a result.
        if (GalbedorState.needsReset && spinning) {
            GalbedorState.needsReset = false
            spinning = false
            resultState = ResultState.NONE
            resultDelay = 0
            for (i in 0 until maxOf(rows, cols)) { reelState[i] = ReelState.IDLE }
            for (row in 0 until rows) for (col in 0 until cols) { grid[row][col] = class_1799.field_8037 }
            return
        }
        // Cleared on every tick, so a request made while not spinning is dropped.
        GalbedorState.needsReset = false

        // Returns before any stepping; checkWin fires on the 13th waiting tick.
        if (resultState == ResultState.WAITING) {
            resultDelay++
            if (resultDelay >= resultDelayTicks) {
                resultDelay = 0
                checkWin()
            }
            return
        }

        if (spinning) animTick++ else animTick = 0

        if (!spinning) return
        spinTick++

        when (GalbedorConfigCloth.instance.animDirection) {
            0 -> tickStrips((0 until cols).toList()) { stepColumn(it) }
            2 -> tickStrips((0 until cols).toList()) { stepColumnBottomToTop(it) }
            1 -> tickStrips((0 until rows).toList()) { stepRowLeftToRight(it) }
            3 -> tickStrips((0 until rows).toList()) { stepRow(it) }
            else -> tickStrips((0 until cols).toList()) { stepColumn(it) }
        }

        // Checks only as many strips as the active direction uses: rows for 1 and 3, cols
        // otherwise.
        val allStopped = (0 until when (GalbedorConfigCloth.instance.animDirection) { 1, 3 -> rows; else -> cols }).all { reelState[it] == ReelState.STOPPED }
        if (allStopped) {
            spinning = false
            // The spin ends here; checkWin decides the result after the delay.
            resultState = ResultState.WAITING
        }
    }

    /**
     * Recomputed from winningCells, giving the same count as checkWin's winCount.
     */
    fun winCount() = winningCells.sumOf { row -> row.count { it } }
}
