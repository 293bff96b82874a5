/*
 * Draws the light slot machine screen: a bevelled panel with a 5 by 5 grid filled from a
 * SlotLogic, a start button, and a row with sound, achievements and settings buttons. method_25426
 * computes the positions in unscaled screen coordinates. Rendering then scales everything about
 * the screen centre by uiScale. Rendering and click handling both map the mouse back through the
 * inverse transform, so the same rectangles serve drawing and hit tests. Each tick advances the
 * logic and switches to the dark screen once darkTheme is on.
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
class SlotScreenUILight : class_437(class_2561.method_43471("galbedor.title")) {

    /**
     * cols, cellSize and cellGap must stay declared above panelW, because its initializer reads
     * them through getGridW.
     */
    private val cols         = 5
    private val rows         = 5
    private val cellSize     = 18
    private val cellGap      = 0
    private val panelPad     = 12
    private val startBtnH    = 18
    private val iconBtnSz    = 14
    private val iconGap      = 3
    private val achBtnH      = 14

    private fun getGridW()     = cols * cellSize + (cols - 1) * cellGap
    private fun getGridH()     = rows * cellSize + (rows - 1) * cellGap
    /**
     * This fills the gap between the sound and settings buttons: 114 - (14 + 3) * 2 - 24 = 56
     * pixels, which leaves 3 pixels on each side.
     */
    private fun getAchBtnW()   = panelW - (iconBtnSz + iconGap) * 2 - panelPad * 2
    /**
     * The total is 22 + 90 + 6 + 18 + 6 + 14 + 2 = 158 pixels. The layout below uses smaller
     * offsets, so the bottom keeps room for the matches line.
     */
    private fun getPanelH()    = 22 + getGridH() + 6 + startBtnH + 6 + iconBtnSz + 2

    private val panelW = getGridW() + panelPad * 2

    /**
     * These are all zero until method_25426 fills them in, and the render and click code assume
     * they are set.
     */
    private var panelX = 0; private var panelY = 0
    private var gridX  = 0; private var gridY  = 0
    private var startX = 0; private var startY = 0; private var startW = 0
    private var rowY   = 0; private var soundX = 0; private var achX   = 0; private var settX = 0

    /**
     * This screen's own logic. The dark screen built on a theme switch receives none of it.
     */
    private val logic = SlotLogic()

    override fun method_25421() = GalbedorConfigCloth.getInstance().pauseOnOpen

    override fun method_25393() {
        super.method_25393()
        logic.tick()
        // Switch to the dark variant once the theme setting changes
        if (GalbedorConfigCloth.getInstance().darkTheme && field_22787.field_1755 == this) {
            field_22787.method_1507(SlotScreenUI())
        }
    }

    override fun method_25426() {
        super.method_25426()
        // For a 400 by 300 screen this gives panel (143, 71), grid (155, 87), a start button 90
        // wide at y 181, and the icon row at y 203, with achievements at x 172 and settings at x
        // 231.
        panelX = field_22789 / 2 - panelW / 2
        panelY = field_22790 / 2 - getPanelH() / 2
        gridX  = panelX + panelPad
        gridY  = panelY + 16
        startW = panelW - panelPad * 2
        startX = panelX + panelPad
        startY = gridY + getGridH() + 4
        rowY   = startY + startBtnH + 4
        soundX = panelX + panelPad
        achX   = soundX + iconBtnSz + iconGap
        settX  = panelX + panelW - panelPad - iconBtnSz
    }
    /**
     * Draws an outline one pixel outside the button, white when hovered, then a grey face, light
     * top and left edges, and dark bottom and right edges. The mid-tone corner pixels come last so
     * they cover the spots where light and dark edges meet.
     */
    private fun drawBtn(g: class_332, x: Int, y: Int, w: Int, h: Int, hov: Boolean) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, if (hov) 0xFFFFFFFF.toInt() else 0xFF1B1B1B.toInt())
        g.method_25294(x, y, x + w, y + h, 0xFF9A9A9A.toInt())
        g.method_25294(x, y, x + w, y + 1, 0xFFC8C8C8.toInt())
        g.method_25294(x, y, x + 1, y + h, 0xFFC8C8C8.toInt())
        g.method_25294(x, y + h - 1, x + w, y + h, 0xFF656565.toInt())
        g.method_25294(x + w - 1, y, x + w, y + h, 0xFF656565.toInt())
        g.method_25294(x, y + h - 1, x + 1, y + h, 0xFF777777.toInt())
        g.method_25294(x + w - 1, y, x + w, y + 1, 0xFF777777.toInt())
    }

    /**
     * Flat variant with a fixed outline and no hover, used while the start button is locked.
     */
    private fun drawBtnLocked(g: class_332, x: Int, y: Int, w: Int, h: Int) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF1B1B1B.toInt())
        g.method_25294(x, y, x + w, y + h, 0xFF909090.toInt())
    }

    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(g, mouseX, mouseY, partialTick)
        // Uses the same inverse mapping as the click handler. With uiScale 150 on a screen 400
        // wide, mouseX 260 becomes (260 - 200) / 1.5 + 200 = 240.
        val scale = GalbedorConfigCloth.getInstance().uiScale / 100f
        // Mouse position mapped into the scaled UI space
        val scaledMouseX = ((mouseX - field_22789 / 2f) / scale + field_22789 / 2f).toInt()
        val scaledMouseY = ((mouseY - field_22790 / 2f) / scale + field_22790 / 2f).toInt()
        val poseStack = g.method_51448()
        // Translating, scaling and translating back scales about the screen centre. The final pop
        // matches this push.
        poseStack.pushMatrix()
        poseStack.translate(field_22789 / 2f, field_22790 / 2f)
        poseStack.scale(scale, scale)
        poseStack.translate(-field_22789 / 2f, -field_22790 / 2f)

        // Draws the face, then white inner edges and corner pixels, then a black border one pixel
        // outside whose corners are set pixel by pixel, which rounds the outline.
        g.method_25294(panelX, panelY, panelX + panelW, panelY + getPanelH(), 0xFFC6C6C6.toInt())
        g.method_25294(panelX + 1, panelY, panelX + panelW - 1, panelY + 1, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + 1, panelY + getPanelH() - 1, panelX + panelW - 1, panelY + getPanelH(), 0xFFFFFFFF.toInt())
        g.method_25294(panelX, panelY + 1, panelX + 1, panelY + getPanelH() - 1, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + panelW - 1, panelY + 1, panelX + panelW, panelY + getPanelH() - 1, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + 1, panelY + 1, panelX + 2, panelY + 2, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + panelW - 2, panelY + 1, panelX + panelW - 1, panelY + 2, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + 1, panelY + getPanelH() - 2, panelX + 2, panelY + getPanelH() - 1, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + panelW - 2, panelY + getPanelH() - 2, panelX + panelW - 1, panelY + getPanelH() - 1, 0xFFFFFFFF.toInt())
        g.method_25294(panelX + 1, panelY - 1, panelX + panelW - 1, panelY, 0xFF000000.toInt())
        g.method_25294(panelX + 1, panelY + getPanelH(), panelX + panelW - 1, panelY + getPanelH() + 1, 0xFF000000.toInt())
        g.method_25294(panelX - 1, panelY + 1, panelX, panelY + getPanelH() - 1, 0xFF000000.toInt())
        g.method_25294(panelX + panelW, panelY + 1, panelX + panelW + 1, panelY + getPanelH() - 1, 0xFF000000.toInt())
        g.method_25294(panelX, panelY, panelX + 1, panelY + 1, 0xFF000000.toInt())
        g.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + 1, 0xFF000000.toInt())
        g.method_25294(panelX, panelY + getPanelH() - 1, panelX + 1, panelY + getPanelH(), 0xFF000000.toInt())
        g.method_25294(panelX + panelW - 1, panelY + getPanelH() - 1, panelX + panelW, panelY + getPanelH(), 0xFF000000.toInt())
        val bg = 0
        g.method_25294(panelX, panelY, panelX + 2, panelY + 1, bg)
        g.method_25294(panelX, panelY, panelX + 1, panelY + 2, bg)
        g.method_25294(panelX + panelW - 2, panelY, panelX + panelW, panelY + 1, bg)
        g.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + 2, bg)
        g.method_25294(panelX, panelY + getPanelH() - 1, panelX + 2, panelY + getPanelH(), bg)
        g.method_25294(panelX, panelY + getPanelH() - 2, panelX + 1, panelY + getPanelH(), bg)
        g.method_25294(panelX + panelW - 2, panelY + getPanelH() - 1, panelX + panelW, panelY + getPanelH(), bg)
        g.method_25294(panelX + panelW - 1, panelY + getPanelH() - 2, panelX + panelW, panelY + getPanelH(), bg)

        poseStack.pushMatrix()
        // The title is drawn at x = -width / 2 in the scaled frame, so it is centred one pixel
        // right of the panel's middle.
        poseStack.translate((panelX + panelW / 2 + 1).toFloat(), (panelY + 6).toFloat())
        poseStack.scale(0.88f, 0.88f)
        val titleStr = class_2561.method_43471("galbedor.title").string
        g.method_51433(field_22793, titleStr, -(field_22793.method_1727(titleStr) / 2), 0, 0xFF303030.toInt(), false)
        poseStack.popMatrix()

        // The backing is two pixels larger than the grid on every side. Each cell gets dark top
        // and left edges and white bottom and right edges, and the two cross corners are reset to
        // the face colour.
        g.method_25294(gridX - 2, gridY - 2, gridX + getGridW() + 2, gridY + getGridH() + 2, 0xFFC6C6C6.toInt())
        for (row in 0 until rows) for (col in 0 until cols) {
            val cx = gridX + col * (cellSize + cellGap)
            val cy = gridY + row * (cellSize + cellGap)
            g.method_25294(cx, cy, cx + cellSize, cy + cellSize, 0xFF8B8B8B.toInt())
            g.method_25294(cx, cy, cx + cellSize, cy + 1, 0xFF373737.toInt())
            g.method_25294(cx, cy, cx + 1, cy + cellSize, 0xFF373737.toInt())
            g.method_25294(cx + cellSize - 1, cy, cx + cellSize, cy + cellSize, 0xFFFFFFFF.toInt())
            g.method_25294(cx, cy + cellSize - 1, cx + cellSize, cy + cellSize, 0xFFFFFFFF.toInt())
            g.method_25294(cx, cy + cellSize - 1, cx + 1, cy + cellSize, 0xFF8B8B8B.toInt())
            g.method_25294(cx + cellSize - 1, cy, cx + cellSize, cy + 1, 0xFF8B8B8B.toInt())
        }
        // The ranges are inclusive, so one pixel past the drawn right or bottom edge still counts.
        // The click handler uses the same bounds.
        val startHov = scaledMouseX in startX..(startX + startW) && scaledMouseY in startY..(startY + startBtnH)
        val isLocked = logic.spinning || logic.resultState == SlotLogic.ResultState.WAITING
        if (isLocked) drawBtnLocked(g, startX, startY, startW, startBtnH)
        else drawBtn(g, startX, startY, startW, startBtnH, startHov)
        val startStr = when {
            // Shows one to three dots, changing every 4 ticks of animTick: ticks 0-3 give one dot,
            // 4-7 two, 8-11 three, and 12 starts again at one.
            isLocked -> ".".repeat(logic.animTick / 4 % 3 + 1)
            logic.resultState == SlotLogic.ResultState.WIN || logic.resultState == SlotLogic.ResultState.LOSE ->
                class_2561.method_43471("galbedor.button.ok").string
            else -> class_2561.method_43471("galbedor.button.start").string
        }
        g.method_51433(field_22793, startStr, startX + startW / 2 - field_22793.method_1727(startStr) / 2, startY + startBtnH / 2 - 4, 0xFFFFFFFF.toInt(), true)

        val soundHov = scaledMouseX in soundX..(soundX + iconBtnSz) && scaledMouseY in rowY..(rowY + iconBtnSz)
        drawBtn(g, soundX, rowY, iconBtnSz, iconBtnSz, soundHov)
        g.method_27534(field_22793, class_2561.method_43470("♪"), soundX + iconBtnSz / 2, rowY + iconBtnSz / 2 - 4, 0xFFE8E8E8.toInt())
        if (!GalbedorConfigCloth.getInstance().soundEnabled) {
            // Diagonal strike-through over the sound icon when muted
            val trim = 2
            // i runs from 2 to 9 and places eight 2 by 2 red squares, stepping one pixel up and
            // left from (soundX + 10, rowY + 9) to (soundX + 3, rowY + 2).
            for (i in trim until iconBtnSz - 2 - trim) g.method_25294(
                soundX + iconBtnSz - 2 - i, rowY + iconBtnSz - 3 - i,
                soundX + iconBtnSz - 2 - i + 2, rowY + iconBtnSz - 3 - i + 2, 0xFFCC0000.toInt())
        }

        val achHov = scaledMouseX in achX..(achX + getAchBtnW()) && scaledMouseY in rowY..(rowY + achBtnH)
        drawBtn(g, achX, rowY, getAchBtnW(), achBtnH, achHov)
        val achText = class_2561.method_43471("galbedor.settings.achievements").string
        poseStack.pushMatrix()
        poseStack.translate((achX + getAchBtnW() / 2).toFloat(), (rowY + achBtnH / 2 - 2).toFloat())
        poseStack.scale(0.75f, 0.75f)
        // Drawn twice at 0.75 scale: first a translucent black copy one pixel right and down, then
        // the label, which is orange when hovered.
        g.method_51433(field_22793, achText, -(field_22793.method_1727(achText) / 2) + 1, -(field_22793.field_2000 / 2) + 4, 0x77000000, false)
        g.method_51433(field_22793, achText, -(field_22793.method_1727(achText) / 2), -(field_22793.field_2000 / 2) + 3, if (achHov) 0xFFFFAE00.toInt() else 0xFFF0F0F0.toInt(), false)
        poseStack.popMatrix()

        val settHov = scaledMouseX in settX..(settX + iconBtnSz) && scaledMouseY in rowY..(rowY + iconBtnSz)
        drawBtn(g, settX, rowY, iconBtnSz, iconBtnSz, settHov)
        g.method_27534(field_22793, class_2561.method_43470("☰"), settX + iconBtnSz / 2, rowY + iconBtnSz / 2 - 4, 0xFFE8E8E8.toInt())
        val matchesText = if (logic.resultState == SlotLogic.ResultState.WIN)
            class_2561.method_43469("galbedor.matches", logic.winCount()).string else ""
        poseStack.pushMatrix()
        poseStack.translate((panelX + panelW / 2).toFloat(), (rowY + iconBtnSz + 4).toFloat())
        poseStack.scale(0.68f, 0.68f)
        g.method_51433(field_22793, matchesText, -(field_22793.method_1727(matchesText) / 2), 0, 0xFF4F4F4F.toInt(), false)
        poseStack.popMatrix()
        // The loop bounds come from logic.rows and logic.cols, so the logic grid must fit the
        // cells drawn above. Positions ignore cellGap and only line up with the cells while it is
        // 0. Winning cells get a colour 0 fill of cellSize - 2 = 16 pixels before the item.
        for (row in 0 until logic.rows) for (col in 0 until logic.cols) {
            val ix = gridX + col * cellSize + 1
            val iy = gridY + row * cellSize + 1
            if (logic.winningCells[row][col]) g.method_25294(ix, iy, ix + cellSize - 2, iy + cellSize - 2, 0)
            val stack = logic.grid[row][col]
            if (!stack.method_7960()) g.method_51427(stack, ix, iy)
        }
        if (logic.resultState == SlotLogic.ResultState.WIN || logic.resultState == SlotLogic.ResultState.LOSE) {
            val wc = logic.winCount()
            // A jackpot needs a win with winCount of at least jackpotThreshold. textKey and color
            // test the same conditions in the same order, so they must change together.
            val textKey = when {
                logic.resultState == SlotLogic.ResultState.WIN && wc >= logic.jackpotThreshold -> "galbedor.result.jackpot"
                logic.resultState == SlotLogic.ResultState.WIN -> "galbedor.result.win"
                else -> "galbedor.result.lose"
            }
            val color = when {
                logic.resultState == SlotLogic.ResultState.WIN && wc >= logic.jackpotThreshold -> 0xFFFFAA00.toInt()
                logic.resultState == SlotLogic.ResultState.WIN -> 0xFF00FF00.toInt()
                else -> 0xFFFF0000.toInt()
            }
            poseStack.pushMatrix()
            poseStack.translate((panelX + panelW / 2).toFloat(), (panelY - 14).toFloat())
            poseStack.scale(0.85f, 0.85f)
            val resultComp = class_2561.method_43471(textKey)
            val rw = field_22793.method_27525(resultComp)
            g.method_51439(field_22793, resultComp, -(rw / 2) + 1, 1, 0xCC000000.toInt(), false)
            g.method_51439(field_22793, resultComp, -(rw / 2), 0, color, false)
            poseStack.popMatrix()
        }

        poseStack.popMatrix()
    }

    override fun method_25402(event: class_11909, doubled: Boolean): Boolean {
        // Only button 0 is handled here. Other buttons, and clicks that hit no button, go to the
        // superclass.
        if (event.method_74245() != 0) return super.method_25402(event, doubled)
        val scale = GalbedorConfigCloth.getInstance().uiScale / 100f
        val mx = ((event.comp_4798() - field_22789 / 2f) / scale + field_22789 / 2f).toInt()
        val my = ((event.comp_4799() - field_22790 / 2f) / scale + field_22790 / 2f).toInt()
        // Buttons are tested in a fixed order and the first hit consumes the click. The toggle
        // saves the config at once, and the click sound plays whatever the new setting is, only
        // when field_1724 is not null.
        if (mx in soundX..(soundX + iconBtnSz) && my in rowY..(rowY + iconBtnSz)) {
            GalbedorConfigCloth.getInstance().soundEnabled =
                !GalbedorConfigCloth.getInstance().soundEnabled
            AutoConfig.getConfigHolder(GalbedorConfigCloth::class.java).save()
            field_22787.field_1724?.method_5783(
                class_3414.method_47908(class_2960.method_60656("ui.button.click")), 1f, 1f)
            return true
        }
        if (mx in startX..(startX + startW) && my in startY..(startY + startBtnH)) {
            // A spin starts only from the idle NONE state, and WIN or LOSE resets the grid. During
            // a spin or WAITING the click is consumed with no effect.
            if (!logic.spinning && logic.resultState == SlotLogic.ResultState.NONE)
                logic.startSpin()
            else if (logic.resultState == SlotLogic.ResultState.WIN ||
                     logic.resultState == SlotLogic.ResultState.LOSE)
                logic.resetGrid()
            return true
        }
        if (mx in achX..(achX + getAchBtnW()) && my in rowY..(rowY + achBtnH)) {
            field_22787.method_1507(AchievementsScreen(this))
            return true
        }
        if (mx in settX..(settX + iconBtnSz) && my in rowY..(rowY + iconBtnSz)) {
            // Saves the config, then opens the screen that ConfigScreen.create returns for this
            // one.
            AutoConfig.getConfigHolder(GalbedorConfigCloth::class.java).save()
            field_22787.method_1507(ConfigScreen.create(this))
            return true
        }
        return super.method_25402(event, doubled)
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        // When the key matches the open binding, this calls method_25419 and consumes the event,
        // so the superclass never sees the key.
        if (GalbedorClient.isOpenKeyPressed(keyEvent.comp_4795())) { method_25419(); return true }
        return super.method_25404(keyEvent)
    }
}
