/*
 * Draws a slot-machine panel for one SlotLogic instance and routes left clicks on its buttons.
 * Layout sizes are constants, and method_25426 turns them into absolute positions stored in
 * fields. Both method_25394 and method_25402 read those fields, so hit-testing matches the
 * drawing. Drawing happens inside a pose scaled by the uiScale config around the screen centre,
 * and both handlers map the cursor back with the inverse formula before comparing it with those
 * positions. method_25393 advances the shared SlotLogic through tick() and may replace this screen
 * with SlotScreenUILight.
 */
package com.galbedor.client

import com.galbedor.client.achievements.AchievementsScreen
import me.shedaniel.autoconfig.AutoConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class SlotScreenUI : class_437(class_2561.method_43471("galbedor.title")) {

    /**
     * Grid and button sizes in unscaled pixels. With these values gridW and gridH are both 5 * 18
     * + 4 * 0 = 90.
     */
    private val cols = 5
    private val rows = 5
    private val cellSize = 18
    private val cellGap = 0
    private val panelPad = 12
    private val startBtnH = 18
    private val iconBtnSz = 14
    private val iconGap = 3
    private val achBtnH = 14

    private val gridW get() = cols * cellSize + (cols - 1) * cellGap
    private val gridH get() = rows * cellSize + (rows - 1) * cellGap
    /**
     * achBtnW takes what is left of the icon row after two square icons, their two gaps and both
     * pads: 114 - 28 - 6 - 24 = 56. That ends the button at panelX + 85, exactly iconGap short of
     * the settings icon at panelX + 88.
     */
    private val achBtnW get() = panelW - iconBtnSz * 2 - iconGap * 2 - panelPad * 2
    /**
     * panelW is stored once at construction from the gridW getter, so cols, cellSize and cellGap
     * must be initialised above it. Here it is 90 + 24 = 114.
     */
    private val panelW = gridW + panelPad * 2
    /**
     * Sum of title band, grid, start button, icon row and spacing: 14 + 8 + 90 + 6 + 18 + 6 + 14 +
     * 2 = 158.
     */
    private val panelH: Int get() = 14 + 8 + gridH + 6 + startBtnH + 6 + iconBtnSz + 2

    /**
     * Absolute positions in the unscaled frame, set by method_25426 and shared by drawing and
     * hit-testing. They stay 0 until it runs.
     */
    private var panelX = 0
    private var panelY = 0
    private var gridX = 0
    private var gridY = 0
    private var startX = 0
    private var startY = 0
    private var startW = 0
    private var rowY = 0
    private var soundX = 0
    private var achX = 0
    private var settX = 0

    /**
     * Each screen instance owns its own SlotLogic, so a new instance starts with its own state.
     */
    private val logic = SlotLogic()

    override fun method_25393() {
        super.method_25393()
        logic.tick()
        // Runs only when darkTheme is false and field_22787.field_1755 is this very instance. The
        // config is read on every call, so turning the theme off takes effect without reopening.
        if (!GalbedorConfigCloth.getInstance().darkTheme && this.field_22787.field_1755 == this) {
            this.field_22787.method_1507(SlotScreenUILight())
        }
    }

    override fun method_25426() {
        super.method_25426()
        // Centres the panel in the unscaled screen. For example, a 400x300 screen gives panelX =
        // 200 - 57 = 143 and panelY = 150 - 79 = 71.
        panelX = field_22789 / 2 - panelW / 2
        panelY = field_22790 / 2 - panelH / 2
        gridX = panelX + panelPad
        // The grid sits 16 below the panel top, under the title drawn at panelY + 6. The start
        // button is 4 below the grid and exactly as wide as it (114 - 24 = 90).
        gridY = panelY + 16
        startW = panelW - panelPad * 2
        startX = panelX + panelPad
        startY = gridY + gridH + 4
        // Icon row: sound at the left pad, achievements one icon plus one gap to its right, and
        // settings flush with the right pad at panelX + 88.
        rowY = startY + startBtnH + 4
        soundX = panelX + panelPad
        achX = soundX + iconBtnSz + iconGap
        settX = panelX + panelW - panelPad - iconBtnSz
    }

    /**
     * Bevelled button, drawn in this order: a frame one pixel outside the box whose colour depends
     * on hov, then the body, then one-pixel top and left edges in one colour, then bottom and
     * right edges in another. Last, the two corners where those edge pairs meet are repainted in a
     * third colour. Later calls overdraw earlier ones, so the order matters.
     */
    private fun drawBtn(g: class_332, x: Int, y: Int, w: Int, h: Int, hov: Boolean) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, if (hov) 0xFFFFFFFF.toInt() else 0xFF181818.toInt())
        g.method_25294(x, y, x + w, y + h, 0xFF3C3C3C.toInt())
        g.method_25294(x, y, x + w, y + 1, 0xFF4F4F4F.toInt())
        g.method_25294(x, y, x + 1, y + h, 0xFF4F4F4F.toInt())
        g.method_25294(x, y + h - 1, x + w, y + h, 0xFF272727.toInt())
        g.method_25294(x + w - 1, y, x + w, y + h, 0xFF272727.toInt())
        g.method_25294(x, y + h - 1, x + 1, y + h, 0xFF313131.toInt())
        g.method_25294(x + w - 1, y, x + w, y + 1, 0xFF313131.toInt())
    }

    /**
     * Used instead of drawBtn while the start button is locked. It has no hover frame or edges, so
     * it looks the same wherever the cursor is.
     */
    private fun drawBtnLocked(g: class_332, x: Int, y: Int, w: Int, h: Int) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF141414.toInt())
        g.method_25294(x, y, x + w, y + h, 0xFF2B2B2B.toInt())
    }

    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(g, mouseX, mouseY, partialTick)

        // The panel is scaled around the screen centre, so map the cursor into that space
        val scale = GalbedorConfigCloth.getInstance().uiScale / 100f
        val sMouseX = ((mouseX - field_22789 / 2f) / scale + field_22789 / 2f).toInt()
        val sMouseY = ((mouseY - field_22790 / 2f) / scale + field_22790 / 2f).toInt()

        val poseStack = g.method_51448()
        // Translate to the centre, scale, then translate back, which scales about the centre. The
        // matching popMatrix is the last statement, so everything below is scaled.
        poseStack.pushMatrix()
        poseStack.translate(field_22789 / 2f, field_22790 / 2f)
        poseStack.scale(scale, scale)
        poseStack.translate(-field_22789 / 2f, -field_22790 / 2f)

        // Draws the panel body first, then its outermost row and column of pixels in one colour.
        // Next come a ring one pixel outside it in another colour and a single pixel at each
        // corner. Finally, a 2x1 and a 1x2 box at each corner are drawn last so they overdraw the
        // corner pixels beneath them.
        g.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xFF242424.toInt())
        g.method_25294(panelX + 1, panelY, panelX + panelW - 1, panelY + 1, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + 1, panelY + panelH - 1, panelX + panelW - 1, panelY + panelH, 0xFF2A2A2A.toInt())
        g.method_25294(panelX, panelY + 1, panelX + 1, panelY + panelH - 1, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + panelW - 1, panelY + 1, panelX + panelW, panelY + panelH - 1, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + 1, panelY + 1, panelX + 2, panelY + 2, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + panelW - 2, panelY + 1, panelX + panelW - 1, panelY + 2, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + 1, panelY + panelH - 2, panelX + 2, panelY + panelH - 1, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + panelW - 2, panelY + panelH - 2, panelX + panelW - 1, panelY + panelH - 1, 0xFF2A2A2A.toInt())
        g.method_25294(panelX + 1, panelY - 1, panelX + panelW - 1, panelY, 0xFF181818.toInt())
        g.method_25294(panelX + 1, panelY + panelH, panelX + panelW - 1, panelY + panelH + 1, 0xFF181818.toInt())
        g.method_25294(panelX - 1, panelY + 1, panelX, panelY + panelH - 1, 0xFF181818.toInt())
        g.method_25294(panelX + panelW, panelY + 1, panelX + panelW + 1, panelY + panelH - 1, 0xFF181818.toInt())
        g.method_25294(panelX, panelY, panelX + 1, panelY + 1, 0xFF181818.toInt())
        g.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + 1, 0xFF181818.toInt())
        g.method_25294(panelX, panelY + panelH - 1, panelX + 1, panelY + panelH, 0xFF181818.toInt())
        g.method_25294(panelX + panelW - 1, panelY + panelH - 1, panelX + panelW, panelY + panelH, 0xFF181818.toInt())
        g.method_25294(panelX, panelY, panelX + 2, panelY + 1, 0x00000000)
        g.method_25294(panelX, panelY, panelX + 1, panelY + 2, 0x00000000)
        g.method_25294(panelX + panelW - 2, panelY, panelX + panelW, panelY + 1, 0x00000000)
        g.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + 2, 0x00000000)
        g.method_25294(panelX, panelY + panelH - 1, panelX + 2, panelY + panelH, 0x00000000)
        g.method_25294(panelX, panelY + panelH - 2, panelX + 1, panelY + panelH, 0x00000000)
        g.method_25294(panelX + panelW - 2, panelY + panelH - 1, panelX + panelW, panelY + panelH, 0x00000000)
        g.method_25294(panelX + panelW - 1, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0x00000000)

        poseStack.pushMatrix()
        // Title origin is the panel's horizontal middle plus one, 6 below its top. It is drawn at
        // 0.83 size inside its own push/pop so the scale does not leak into the grid.
        poseStack.translate((panelX + panelW / 2 + 1).toFloat(), (panelY + 6).toFloat())
        poseStack.scale(0.83f, 0.83f)
        g.method_27534(field_22793, class_2561.method_43471("galbedor.title"), 0, 0, 0xFFD2D2D2.toInt())
        poseStack.popMatrix()

        // Backing extends 2 pixels past the grid on each side and is drawn before the cells so
        // they sit on top of it.
        g.method_25294(gridX - 2, gridY - 2, gridX + gridW + 2, gridY + gridH + 2, 0xFF242424.toInt())

        for (r in 0 until rows)
            for (c in 0 until cols) {
                // With cellGap 0 the cells abut, so column 3 starts at gridX + 54. Each cell gets
                // a body, one-pixel top and left lines, bottom and right lines in another colour,
                // and two corner pixels.
                val cx = gridX + c * (cellSize + cellGap)
                val cy = gridY + r * (cellSize + cellGap)
                g.method_25294(cx, cy, cx + cellSize, cy + cellSize, 0xFF303030.toInt())
                g.method_25294(cx, cy, cx + cellSize, cy + 1, 0xFF191919.toInt())
                g.method_25294(cx, cy, cx + 1, cy + cellSize, 0xFF191919.toInt())
                g.method_25294(cx + cellSize - 1, cy, cx + cellSize, cy + cellSize, 0xFF484848.toInt())
                g.method_25294(cx, cy + cellSize - 1, cx + cellSize, cy + cellSize, 0xFF484848.toInt())
                g.method_25294(cx, cy + cellSize - 1, cx + 1, cy + cellSize, 0xFF2A2A2A.toInt())
                g.method_25294(cx + cellSize - 1, cy, cx + cellSize, cy + 1, 0xFF2A2A2A.toInt())
            }

        // Hit ranges are inclusive at both ends. The click handler uses the same ranges, so the
        // hover look and what a click does agree.
        val startHov = sMouseX in startX..(startX + startW) && sMouseY in startY..(startY + startBtnH)
        // Locked while spinning or while the result is WAITING. In these states the click handler
        // only consumes the click and does nothing else.
        val isLocked = logic.spinning || logic.resultState == SlotLogic.ResultState.WAITING
        if (isLocked)
            drawBtnLocked(g, startX, startY, startW, startBtnH)
        else
            drawBtn(g, startX, startY, startW, startBtnH, startHov)
        
        val startText = when {
            // The dots cycle every 12 ticks: animTick 0-3 gives one dot, 4-7 two, 8-11 three, and
            // then it returns to one.
            isLocked -> ".".repeat(logic.animTick / 4 % 3 + 1)
            logic.resultState == SlotLogic.ResultState.WIN || 
                logic.resultState == SlotLogic.ResultState.LOSE -> class_2561.method_43471("galbedor.button.ok").string
            else -> class_2561.method_43471("galbedor.button.start").string
        }
        
        // Subtracts half of method_1727 for the text from the button's horizontal middle. The text
        // sits 4 above the button's vertical middle.
        g.method_51433(field_22793, startText, startX + startW / 2 - field_22793.method_1727(startText) / 2, startY + startBtnH / 2 - 4, 0xFFFFFFFF.toInt(), false)

        val soundHov = sMouseX in soundX..(soundX + iconBtnSz) && sMouseY in rowY..(rowY + iconBtnSz)
        drawBtn(g, soundX, rowY, iconBtnSz, iconBtnSz, soundHov)
        g.method_27534(field_22793, class_2561.method_43470("♪"), soundX + iconBtnSz / 2, rowY + iconBtnSz / 2 - 4, 0xFFCCCCCC.toInt())
        // When sound is off, a diagonal of eight 2x2 boxes is drawn over the icon. i runs 2..9,
        // giving points from (soundX + 10, rowY + 9) down to (soundX + 3, rowY + 2).
        if (!GalbedorConfigCloth.getInstance().soundEnabled) {
            val pad = 2
            for (i in pad until iconBtnSz - 2 - pad) {
                val px = soundX + iconBtnSz - 2 - i
                val py = rowY + iconBtnSz - 3 - i
                g.method_25294(px, py, px + 2, py + 2, 0xFFCC0000.toInt())
            }
        }

        val achHov = sMouseX in achX..(achX + achBtnW) && sMouseY in rowY..(rowY + achBtnH)
        drawBtn(g, achX, rowY, achBtnW, achBtnH, achHov)
        val achText = class_2561.method_43471("galbedor.settings.achievements").string
        // The label is drawn at 0.75 in its own frame centred on the button, so its x is minus
        // half the unscaled width. Hover changes the text colour as well as the frame.
        poseStack.pushMatrix()
        val achScale = 0.75f
        val acx = (achX + achBtnW / 2).toFloat()
        val acy = (rowY + achBtnH / 2 - 2).toFloat()
        poseStack.translate(acx, acy)
        poseStack.scale(achScale, achScale)
        g.method_51433(field_22793, achText, -field_22793.method_1727(achText) / 2, -field_22793.field_2000 / 2 + 3,
            if (achHov) 0xFFFFD857.toInt() else 0xFFD8D8D8.toInt(), true)
        poseStack.popMatrix()

        val settHov = sMouseX in settX..(settX + iconBtnSz) && sMouseY in rowY..(rowY + iconBtnSz)
        drawBtn(g, settX, rowY, iconBtnSz, iconBtnSz, settHov)
        g.method_27534(field_22793, class_2561.method_43470("☰"), settX + iconBtnSz / 2, rowY + iconBtnSz / 2 - 4, 0xFFCCCCCC.toInt())

        // Only a WIN fills in the count. Otherwise an empty string is still drawn at the same
        // spot, 4 below the icon row, at 0.6 size.
        val matchesText = if (logic.resultState == SlotLogic.ResultState.WIN) {
            class_2561.method_43469("galbedor.matches", logic.winCount()).string
        } else ""
        
        poseStack.pushMatrix()
        poseStack.translate((panelX + panelW / 2).toFloat(), (rowY + iconBtnSz + 4).toFloat())
        val matchScale = 0.6f
        poseStack.scale(matchScale, matchScale)
        g.method_27534(field_22793, class_2561.method_43470(matchesText), 0, 0, 0xFFFFD4F7.toInt())
        poseStack.popMatrix()

        // Loop bounds come from logic.rows and logic.cols, and positions step by cellSize. Each
        // drawn area is inset one pixel inside its cell. The winning-cell box is drawn before the
        // item, so the item appears over it.
        for (r in 0 until logic.rows)
            for (c in 0 until logic.cols) {
                val ix = gridX + c * cellSize + 1
                val iy = gridY + r * cellSize + 1
                if (logic.winningCells[r][c])
                    g.method_25294(ix, iy, ix + cellSize - 2, iy + cellSize - 2, 0x00000000)
                val stack = logic.grid[r][c]
                if (!stack.method_7960())
                    g.method_51427(stack, ix, iy)
            }

        // Result banner above the panel at panelY - 14. A WIN whose winCount is at least
        // jackpotThreshold gets the jackpot key and colour. For example, if jackpotThreshold were
        // 8, a count of 8 is a jackpot and 7 a plain win.
        if (logic.resultState == SlotLogic.ResultState.WIN || logic.resultState == SlotLogic.ResultState.LOSE) {
            val wc = logic.winCount()
            val textKey = if (logic.resultState == SlotLogic.ResultState.WIN) {
                if (wc >= logic.jackpotThreshold) "galbedor.result.jackpot" else "galbedor.result.win"
            } else "galbedor.result.lose"
            val color = when {
                logic.resultState == SlotLogic.ResultState.WIN && wc >= logic.jackpotThreshold -> 0xFFFFAA00.toInt()
                logic.resultState == SlotLogic.ResultState.WIN -> 0xFF00FF00.toInt()
                else -> 0xFFFF0000.toInt()
            }

            poseStack.pushMatrix()
            poseStack.translate((panelX + panelW / 2).toFloat(), (panelY - 14).toFloat())
            val resultScale = 0.85f
            poseStack.scale(resultScale, resultScale)
            val resultComp = class_2561.method_43471(textKey)
            val rw = field_22793.method_27525(resultComp)
            // Drawn twice: first offset one pixel right and down in a second colour as a shadow,
            // then at the true position in the result colour.
            g.method_51439(field_22793, resultComp, -rw / 2 + 1, 1, 0xCC000000.toInt(), false)
            g.method_51439(field_22793, resultComp, -rw / 2, 0, color, false)
            poseStack.popMatrix()
        }

        // Closes the centre-scale push from the start of the method. Every inner push above is
        // matched before this line.
        poseStack.popMatrix()
    }

    override fun method_25402(event: class_11909, doubled: Boolean): Boolean {
        // Acts only when event.method_74245() is 0. The cursor is mapped with the same inverse
        // formula as in rendering, so the hit areas line up with the scaled drawing.
        if (event.method_74245() == 0) {
            val scale = GalbedorConfigCloth.getInstance().uiScale / 100f
            val mx = ((event.comp_4798() - field_22789 / 2f) / scale + field_22789 / 2f).toInt()
            val my = ((event.comp_4799() - field_22790 / 2f) / scale + field_22790 / 2f).toInt()
            
            // Sound button
            if (mx in soundX..(soundX + iconBtnSz) && my in rowY..(rowY + iconBtnSz)) {
                // Flips the flag and saves the config holder at once, so the choice persists. The
                // click sound is played whatever the new setting, but only if
                // field_22787.field_1724 is non-null.
                GalbedorConfigCloth.getInstance().soundEnabled = !GalbedorConfigCloth.getInstance().soundEnabled
                AutoConfig.getConfigHolder(GalbedorConfigCloth::class.java).save()
                field_22787.field_1724?.method_5783(class_3414.method_47908(class_2960.method_60656("ui.button.click")), 1f, 1f)
                return true
            }
            // Start button
            if (mx in startX..(startX + startW) && my in startY..(startY + startBtnH)) {
                // Starts a spin when idle, or dismisses a shown WIN or LOSE with resetGrid. While
                // spinning or WAITING, the click is still consumed but changes nothing.
                if (!logic.spinning && logic.resultState == SlotLogic.ResultState.NONE) {
                    logic.startSpin()
                } else if (logic.resultState == SlotLogic.ResultState.WIN || logic.resultState == SlotLogic.ResultState.LOSE) {
                    logic.resetGrid()
                }
                return true
            }
            // Achievements button
            if (mx in achX..(achX + achBtnW) && my in rowY..(rowY + achBtnH)) {
                // Passes this screen to AchievementsScreen, the same way ConfigScreen.create
                // receives it below.
                field_22787.method_1507(AchievementsScreen(this))
                return true
            }
            // Settings button
            if (mx in settX..(settX + iconBtnSz) && my in rowY..(rowY + iconBtnSz)) {
                AutoConfig.getConfigHolder(GalbedorConfigCloth::class.java).save()
                field_22787.method_1507(ConfigScreen.create(this))
                return true
            }
        }
        // Other mouse buttons, and left clicks outside every control, go to the base handler.
        return super.method_25402(event, doubled)
    }

    override fun method_25404(event: class_11908): Boolean {
        // The key checked by isOpenKeyPressed also closes the screen via method_25419. Returning
        // true keeps the base handler from getting the event.
        if (GalbedorClient.isOpenKeyPressed(event.comp_4795())) {
            this.method_25419()
            return true
        }
        return super.method_25404(event)
    }

    /**
     * pauseOnOpen is read from the config on every call, so a change applies without reopening.
     */
    override fun method_25421() = GalbedorConfigCloth.getInstance().pauseOnOpen
}
