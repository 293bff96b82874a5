/*
 * Lays out every entry of AchievementList.all in a four-column grid of 48-pixel icons, shifted up
 * by scrollY and skipped when wholly outside the band between padTop and the height minus padBot.
 * The wheel override and the thumb-drag override both write scrollY, each clamping it to
 * 0..maxScroll, and maxScroll is recomputed from totalH and visibleH in method_25426 and again in
 * both drawing methods. The per-frame drawing in method_25394 eases a per-id lift in hoverOffset
 * and compares the hovered id with lastHoveredId so the hover sound plays once per change. A left
 * click on an icon opens AchievementCardScreen with this object as its parent, a press on the
 * thumb starts a drag that ends on release, and the back box passes parent to method_1507.
 */
package com.galbedor.client.achievements

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_10799
import net.minecraft.class_1109
import net.minecraft.class_1113
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_437
import net.minecraft.class_5819

/**
 * parent may be null; method_25419 passes it to method_1507 unchanged.
 */
@Environment(EnvType.CLIENT)
class AchievementsScreen(private val parent: class_437?) : class_437(class_2561.method_43471("galbedor.achievements.title")) {

    /**
     * Also the divisor that turns a list index into a cell: index 5 lands at row 1, column 1.
     */
    private val cols = 4
    private val iconSize = 48

    private val iconGap = 16

    /**
     * Vertical pitch of one grid row: 48 + 16 = 64 pixels.
     */
    private val rowH get() = this.iconSize + this.iconGap

    /**
     * Pixels scrolled, kept fractional so wheel and drag steps accumulate; both writers clamp it
     * to 0..maxScroll.
     */
    private var scrollY = 0f
    private var maxScroll = 0

    /**
     * Each wheel unit moves 12 pixels, and a positive wheel value lowers scrollY.
     */
    private val scrollSpeed = 12

    /**
     * Keyed by achievement id, so two entries with the same id share one lift; entries are added
     * but never removed.
     */
    private val hoverOffset = mutableMapOf<String, Float>()

    /**
     * Id under the cursor on the previous frame; null when no icon was hovered.
     */
    private var lastHoveredId: String? = null
    private var isDraggingScroll = false
    /**
     * dragStartY and dragStartScroll are captured on the press, so the drag measures total
     * movement from that point rather than summing per-event deltas.
     */
    private var dragStartY = 0
    private var dragStartScroll = 0f
    private val achievements = AchievementList.all

    /**
     * With 4 columns: 4 * 48 + 3 * 16 = 240 pixels wide.
     */
    private val totalW get() = this.cols * this.iconSize + (this.cols - 1) * this.iconGap
    private val gridX get() = this.field_22789 / 2 - this.totalW / 2
    /**
     * Ceiling division: 9 achievements give (9 + 3) / 4 = 3 rows, and an empty list gives 0.
     */
    private val rows get() = (this.achievements.size + this.cols - 1) / this.cols
    /**
     * The trailing gap is dropped, so 3 rows span 3 * 64 - 16 = 176 pixels.
     */
    private val totalH get() = this.rows * this.rowH - this.iconGap

    /**
     * At a height of 240 this is 240 - 30 - 31 - 20 = 159, so a 176-pixel grid gives maxScroll 17.
     */
    private val visibleH get() = this.field_22790 - this.padTop - this.padBot - 20

    private val backBtnW = 120
    private val backBtnH = 20
    private val backBtnX get() = this.field_22789 / 2 - this.backBtnW / 2
    /**
     * Centres the box in the bottom pad: at height 240, 240 - 15 - 10 = 215.
     */
    private val backBtnY get() = this.field_22790 - this.padBot / 2 - this.backBtnH / 2

    /**
     * These are declared after the getters that read them; that works only because those getters
     * run on access, not during construction.
     */
    private val padTop = 30
    private val padBot = 31
    private val padSide = 16

    /**
     * The track sits 4 pixels inside the icon band, 16 pixels in from the right edge, and is drawn
     * 3 pixels wide.
     */
    private val trackTop get() = this.padTop + 4
    private val trackBot get() = this.field_22790 - this.padBot - 4
    private val trackX get() = this.field_22789 - this.padSide

    /**
     * Nothing plays when field_1724 is null.
     */
    private fun playClick() {
        this.field_22787.field_1724?.method_5783(class_3414.method_47908(class_2960.method_60656("ui.button.click")), 1f, 1f)
    }
    /**
     * Plays the galbedor:hover sound at 0.5 and 1.0; it is called only from the hover-change check
     * in method_25394.
     */
    private fun playHover() {
        this.field_22787.method_1483().method_4873(
            class_1109(
                class_2960.method_60654("galbedor:hover"), class_3419.field_15250,
                0.5f, 1.0f, class_5819.method_43047(), false, 0,
                class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true
            )
        )
    }

    override fun method_25426() {
        super.method_25426()
        // Zero whenever the whole grid fits, which also disables the scrollbar and thumb dragging.
        this.maxScroll = maxOf(0, this.totalH - this.visibleH)
    }

    /**
     * Draws the same grid without lift, shadow, darkening or hover tracking, and paints the title
     * and back box after the grid.
     */
    fun renderContent(g: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        this.maxScroll = maxOf(0, this.totalH - this.visibleH)
        val clipTop = this.padTop
        val clipBot = this.field_22790 - this.padBot
        g.method_44379(0, clipTop, this.field_22789, clipBot)
        this.achievements.forEachIndexed { idx, ach ->
            val col = idx % this.cols; val row = idx / this.cols
            val bx = this.gridX + col * (this.iconSize + this.iconGap)
            // Adds an 8-pixel top margin; row 2 with scrollY 17 gives 30 + 8 + 128 - 17 = 149.
            val by = this.padTop + 8 + row * this.rowH - this.scrollY.toInt()

            // Only icons entirely above or below the band are skipped, so partially visible ones
            // are still drawn.
            if (by + this.iconSize < clipTop || by > clipBot) return@forEachIndexed
            val unlocked = AchievementManager.isUnlocked(ach.id)
            // Locked icons get a grey border whatever their rarity.
            val border = if (unlocked) ach.rarity.borderColor else 0xFF444444.toInt()
            g.method_25294(bx-2, by-2, bx+this.iconSize+2, by+this.iconSize+2, border)
            g.method_25294(bx, by, bx+this.iconSize, by+this.iconSize, 0xFF1A1A1A.toInt())
            g.method_25290(class_10799.field_56883, ach.texture, bx, by,
                0f, 0f, this.iconSize, this.iconSize, this.iconSize, this.iconSize)
        }
        g.method_44380()
        val ms = g.method_51448(); ms.pushMatrix()
        // The title is drawn at 0,0 after the translate, so it lands at half the width and y 14,
        // enlarged by 1.1.
        ms.translate((this.field_22789/2).toFloat(), 14f); ms.scale(1.1f, 1.1f)
        g.method_27534(this.field_22793, class_2561.method_43471("galbedor.achievements.title"), 0, 0, 0xFFFFFFFF.toInt())
        ms.popMatrix()
        // Each band edge gets a light line on its outer side and a dark line on its inner side,
        // mirrored between top and bottom.
        g.method_25294(0, this.padTop-1,          this.field_22789, this.padTop,            0x34FFFFFF)
        g.method_25294(0, this.padTop,            this.field_22789, this.padTop+1,          0x90000000.toInt())
        g.method_25294(0, this.field_22790-this.padBot-1, this.field_22789, this.field_22790-this.padBot, 0x90000000.toInt())
        g.method_25294(0, this.field_22790-this.padBot,   this.field_22789, this.field_22790-this.padBot+1, 0x34FFFFFF)
        // The box has a dark outline, a mid-grey fill, lighter top and left edges, darker bottom
        // and right edges, and two corner pixels repainted in between.
        val bx0 = this.backBtnX; val by0 = this.backBtnY
        g.method_25294(bx0-1, by0-1, bx0+this.backBtnW+1, by0+this.backBtnH+1, 0xFF161616.toInt())
        g.method_25294(bx0, by0, bx0+this.backBtnW, by0+this.backBtnH, 0xFF808080.toInt())
        g.method_25294(bx0,              by0,              bx0+this.backBtnW, by0+1,            0xFFA6A6A6.toInt())
        g.method_25294(bx0,              by0,              bx0+1,            by0+this.backBtnH, 0xFFA6A6A6.toInt())
        g.method_25294(bx0,              by0+this.backBtnH-1, bx0+this.backBtnW, by0+this.backBtnH, 0xFF545454.toInt())
        g.method_25294(bx0+this.backBtnW-1, by0,            bx0+this.backBtnW, by0+this.backBtnH, 0xFF545454.toInt())
        g.method_25294(bx0,              by0+this.backBtnH-1, bx0+1,            by0+this.backBtnH, 0xFF636363.toInt())
        g.method_25294(bx0+this.backBtnW-1, by0,            bx0+this.backBtnW, by0+1,            0xFF636363.toInt())
        g.method_27534(this.field_22793, class_2561.method_43471("galbedor.settings.back"), bx0+this.backBtnW/2, by0+this.backBtnH/2-4, 0xFFFFFFFF.toInt())
    }

    override fun method_25401(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean {
        // With scrollY 10, one wheel unit up gives 10 - 12 = -2, which clamps to 0; the event is
        // always reported as handled.
        this.scrollY = (this.scrollY - scrollY.toFloat() * this.scrollSpeed).coerceIn(0f, this.maxScroll.toFloat())
        return true
    }

    /**
     * Draw order matters: backdrop, title, clipped grid, edge fades and separators, scrollbar,
     * then the back box on top.
     */
    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(g, mouseX, mouseY, partialTick)
        g.method_25294(0, this.padTop, this.field_22789, this.field_22790 - this.padBot, 0x30000000)
        val ms = g.method_51448(); ms.pushMatrix()
        ms.translate((this.field_22789/2).toFloat(), 14f); ms.scale(1.1f, 1.1f)
        g.method_27534(this.field_22793, class_2561.method_43471("galbedor.achievements.title"), 0, 0, 0xFFFFFFFF.toInt())
        ms.popMatrix()
        this.maxScroll = maxOf(0, this.totalH - this.visibleH)
        val clipTop = this.padTop; val clipBot = this.field_22790 - this.padBot
        g.method_44379(0, clipTop, this.field_22789, clipBot)
        var newHoveredId: String? = null
        this.achievements.forEachIndexed { idx, ach ->
            val col = idx % this.cols; val row = idx / this.cols
            val bx = this.gridX + col * (this.iconSize + this.iconGap)
            val by = this.padTop + 8 + row * this.rowH - this.scrollY.toInt()
            if (by + this.iconSize < clipTop || by > clipBot) return@forEachIndexed
            // The hit test is inclusive on both edges and uses the unlifted by, so a raised icon
            // keeps its resting hit area.
            val hovered = mouseX in bx..(bx+this.iconSize) && mouseY in by..(by+this.iconSize)
            if (hovered) newHoveredId = ach.id
            // Hovered icons ease upwards by a few pixels
            val targetOff = if (hovered) 4f else 0f

            // Each frame moves the lift 0.85 * partialTick of the remaining distance. At
            // partialTick 0.5 it goes from 0 to 1.7, then to 2.68, toward 4, and a partialTick of
            // 0 freezes it. Culled icons keep their last value.
            val cur = this.hoverOffset.getOrDefault(ach.id, 0f)
            val diff = targetOff - cur

            val smoothSpeed = 0.85f * partialTick
            val newOff = cur + diff * smoothSpeed
            hoverOffset[ach.id] = newOff
            // Truncation draws a lift of 3.9 as 3 pixels.
            val animOffset = newOff.toInt()
            val unlocked = AchievementManager.isUnlocked(ach.id)
            // The shadow stays at the resting position and moves out one pixel on hover; shadowA
            // shl 24 gives black at alpha 0x55 or 0x33.
            val shadowA = if (hovered) 0x55 else 0x33
            val shadowOffX = if (hovered) 5 else 4
            val shadowOffY = if (hovered) 5 else 4
            g.method_25294(bx + shadowOffX, by + shadowOffY,
                bx + this.iconSize + shadowOffX, by + this.iconSize + shadowOffY,
                shadowA shl 24)
            val border = if (unlocked) ach.rarity.borderColor else 0xFF444444.toInt()
            g.method_25294(bx-2, by-2-animOffset, bx+this.iconSize+2, by+this.iconSize+2-animOffset, border)
            g.method_25294(bx, by-animOffset, bx+this.iconSize, by+this.iconSize-animOffset, 0xFF1A1A1A.toInt())
            if (!unlocked) {
                // Locked achievements are drawn darkened
                g.method_25293(class_10799.field_56883, ach.texture, bx, by-animOffset, 0f, 0f, this.iconSize, this.iconSize, this.iconSize, this.iconSize, this.iconSize, this.iconSize, 0xFF4C4C4C.toInt())
            } else {
                g.method_25290(class_10799.field_56883, ach.texture, bx, by-animOffset, 0f, 0f, this.iconSize, this.iconSize, this.iconSize, this.iconSize) } }
        g.method_44380()
        // Drawn after method_44380, so these 30-pixel fades lie over icons at both edges of the
        // band.
        g.method_25296(0, this.padTop,                  this.field_22789, this.padTop + 30,               0x19000000, 0x00000000)
        g.method_25296(0, this.field_22790 - this.padBot-30, this.field_22789, this.field_22790 - this.padBot,      0x00000000, 0x19000000)
        g.method_25294(0, this.padTop-1,              this.field_22789, this.padTop,              0x34FFFFFF)
        g.method_25294(0, this.padTop,                this.field_22789, this.padTop+1,            0x90000000.toInt())
        g.method_25294(0, this.field_22790-this.padBot-1, this.field_22789, this.field_22790-this.padBot,  0x90000000.toInt())
        g.method_25294(0, this.field_22790-this.padBot,   this.field_22789, this.field_22790-this.padBot+1, 0x34FFFFFF)
        // The guard also ensures scrollY / maxScroll never divides by zero.
        if (this.maxScroll > 0) {
            val trackH = this.trackBot - this.trackTop
            // At height 240: trackH = 205 - 34 = 171, thumbH = 171 * 159 / 176 = 154, and at
            // scrollY 17 thumbY = 34 + 17 / 17 * 17 = 51; the thumb is never shorter than 20
            // pixels.
            val thumbH = (trackH.toFloat() * this.visibleH / this.totalH).toInt().coerceAtLeast(20)
            val thumbY = this.trackTop + (this.scrollY / this.maxScroll * (trackH - thumbH)).toInt()
            g.method_25294(this.trackX, this.trackTop, this.trackX + 3, this.trackBot, 0xFF333333.toInt())
            g.method_25294(this.trackX, thumbY, this.trackX + 3, thumbY + thumbH, 0xFF888888.toInt())
        }
        // The sound plays on entering an icon, not on leaving; clearing to null on leave lets
        // re-entering the same icon play it again.
        if (newHoveredId != this.lastHoveredId) {
            if (newHoveredId != null) playHover()
            this.lastHoveredId = newHoveredId
        }
        // Inclusive bounds, matching the click test; hovering only turns the outline white.
        val backHov = mouseX in this.backBtnX..(this.backBtnX+this.backBtnW) && mouseY in this.backBtnY..(this.backBtnY+this.backBtnH)
        val bx = this.backBtnX; val by = this.backBtnY
        g.method_25294(bx-1, by-1, bx+this.backBtnW+1, by+this.backBtnH+1, if (backHov) 0xFFFFFFFF.toInt() else 0xFF161616.toInt())
        g.method_25294(bx, by, bx+this.backBtnW, by+this.backBtnH, 0xFF808080.toInt())
        g.method_25294(bx,                    by,                    bx+this.backBtnW, by+1,                  0xFFA6A6A6.toInt())
        g.method_25294(bx,                    by,                    bx+1,            by+this.backBtnH,      0xFFA6A6A6.toInt())
        g.method_25294(bx,                    by+this.backBtnH-1,   bx+this.backBtnW, by+this.backBtnH,      0xFF545454.toInt())
        g.method_25294(bx+this.backBtnW-1,    by,                    bx+this.backBtnW, by+this.backBtnH,      0xFF545454.toInt())
        g.method_25294(bx,                    by+this.backBtnH-1,   bx+1,            by+this.backBtnH,      0xFF636363.toInt())
        g.method_25294(bx+this.backBtnW-1,    by,                    bx+this.backBtnW, by+1,                  0xFF636363.toInt())
        g.method_27534(this.field_22793, class_2561.method_43471("galbedor.settings.back"), bx+this.backBtnW/2, by+this.backBtnH/2-4, 0xFFFFFFFF.toInt()) }

    /**
     * Drag distance is scaled by maxScroll over the thumb's travel: with a travel of 17 and
     * maxScroll 17, one pixel of drag scrolls one pixel.
     */
    override fun method_25403(event: class_11909, dx: Double, dy: Double): Boolean {
        if (this.isDraggingScroll && this.maxScroll > 0) {
            val trackH = this.trackBot - this.trackTop
            val thumbH = (trackH.toFloat() * this.visibleH / this.totalH).toInt().coerceAtLeast(20)
            // Map the thumb's travel onto the scroll range
            val delta = (event.comp_4799() - this.dragStartY).toFloat()
            val ratio = delta / (trackH - thumbH)
            this.scrollY = (this.dragStartScroll + ratio * this.maxScroll).coerceIn(0f, this.maxScroll.toFloat())
            return true; }
        return super.method_25403(event, dx, dy) }
    /**
     * Clears the drag flag on any release, then defers to super.
     */
    override fun method_25406(event: class_11909): Boolean { this.isDraggingScroll = false; return super.method_25406(event) }
    override fun method_25402(event: class_11909, doubled: Boolean): Boolean {
        // Buttons other than 0 skip every custom hit test.
        if (event.method_74245() != 0) return super.method_25402(event, doubled)
        val mx = event.comp_4798(); val my = event.comp_4799()
        this.achievements.forEachIndexed { idx, ach ->
            val col = idx % this.cols; val row = idx / this.cols
            val bx = this.gridX + col * (this.iconSize + this.iconGap)
            val by = this.padTop + 8 + row * this.rowH - this.scrollY.toInt()
            // Presses in the header or footer never hit an icon, even one scrolled partly under
            // them.
            if (my < this.padTop || my > this.field_22790 - this.padBot) return@forEachIndexed
            // The first matching icon in list order wins, and the return exits method_25402
            // directly because forEachIndexed is inline.
            if (mx >= bx && mx <= bx + this.iconSize && my >= by && my <= by + this.iconSize) {
                playClick()
                this.field_22787.method_1507(AchievementCardScreen(this, ach))
                return true
            }
        }
        if (this.maxScroll > 0) {
            val trackH = this.trackBot - this.trackTop
            val thumbH = (trackH.toFloat() * this.visibleH / this.totalH).toInt().coerceAtLeast(20)
            val thumbY = this.trackTop + (this.scrollY / this.maxScroll * (trackH - thumbH)).toInt()
            // The hit zone runs from trackX - 4 to trackX + 7, twelve pixels around the 3-pixel
            // bar, and covers the thumb only, not the rest of the track.
            if (mx >= this.trackX - 4 && mx <= this.trackX + 7 && my >= thumbY && my <= thumbY + thumbH) {
                this.isDraggingScroll = true
                this.dragStartY = my.toInt()
                this.dragStartScroll = this.scrollY
                return true
            }
        }
        // method_25419 hands parent to method_1507, so the click returns to whatever opened this
        // screen.
        if (mx >= this.backBtnX && mx <= this.backBtnX + this.backBtnW && my >= this.backBtnY && my <= this.backBtnY + this.backBtnH) {
            playClick(); method_25419(); return true }
        return super.method_25402(event, doubled) }
    override fun method_25419() { this.field_22787.method_1507(parent) }
    override fun method_25421(): Boolean = false
}
