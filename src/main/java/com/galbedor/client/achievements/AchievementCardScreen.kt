/*
 * Shows one achievement as a centred card over a dimmed copy of the achievements list, with Back
 * and Screenshot buttons. The init override computes the layout positions, and both rendering and
 * click handling read them, so init must run before either. Each frame eases a scale from 0.8
 * towards 1 and applies it around the card's centre to everything drawn on the card. Unlock state
 * and the spin count come from AchievementManager, and closing returns to the screen passed in as
 * parent.
 */
package com.galbedor.client.achievements

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_10799
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_318
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class AchievementCardScreen(
    private val parent: class_437?,
    private val ach: Achievement,
) : class_437(class_2561.method_43471(ach.nameKey)) {

    private val cardW  = 200; private val cardH  = 220
    private val iconSz = 64
    private var cardX  = 0; private var cardY  = 0
    private val btnW   = 80; private val btnH  = 18
    private var backX  = 0; private var backY  = 0
    private var shotX  = 0; private var shotY  = 0

    /**
     * Pop-in scale: init resets it, and render advances it until it snaps to 1 and sets animDone.
     */
    private var animScale = 0.8f
    private var animDone  = false

    /**
     * Centres the card and places the two 80-wide buttons on either side of its centre with a 12
     * px gap, 12 px above the card's bottom edge. For a 400x300 screen this gives cardX 100 and
     * cardY 40, with Back at x 114..194 and Screenshot at x 206..286, both at y 230. It runs again
     * on resize, which also restarts the pop-in.
     */
    override fun method_25426() {
        super.method_25426()
        cardX  = field_22789  / 2 - cardW   / 2
        cardY  = field_22790 / 2 - cardH   / 2
        backX  = cardX + cardW / 2 - btnW - 6
        backY  = cardY + cardH - btnH - 12
        shotX  = cardX + cardW / 2 + 6
        shotY  = backY
        animScale = 0.8f
        animDone  = false
    }

    /**
     * Plays the click sound through the client player at volume and pitch 1; the safe call skips
     * it when there is no player.
     */
    private fun playClick() {
        field_22787.field_1724?.method_5783(
            class_3414.method_47908(class_2960.method_60656("ui.button.click")),
            1f, 1f,
        )
    }

    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        (parent as? AchievementsScreen)?.renderContent(g, 0, 0, partialTick)
        g.method_25294(0, 0, field_22789, field_22790, 0xAA000000.toInt())

        // Ease the card's scale towards 1 until it is close enough to snap
        if (!animDone) {
            // The step scales with partialTick. At 1 it closes 40 percent of the gap, so 0.8
            // becomes 0.88, then 0.928, and crosses the 0.995 snap after eight frames.
            animScale += (1f - animScale) * (0.4f * partialTick)
            if (animScale >= 0.995f) { animScale = 1f; animDone = true }
        }

        // Scales about the card's centre so the card grows in place. This push pairs with the pop
        // after the buttons, and the base render call comes after that pop, so it is not scaled.
        g.method_51448().pushMatrix()
        val pivotX = (cardX + cardW / 2).toFloat()
        val pivotY = (cardY + cardH / 2).toFloat()
        g.method_51448().translate(pivotX, pivotY)
        g.method_51448().scale(animScale, animScale)
        g.method_51448().translate(-pivotX, -pivotY)

        // An offset dark rectangle forms a drop shadow, and the opaque card body is drawn over it.
        g.method_25294(cardX + 4, cardY + 4, cardX + cardW + 4, cardY + cardH + 4, 0x66000000)
        g.method_25294(cardX, cardY, cardX + cardW, cardY + cardH, 0xFF111111.toInt())

        val unlocked = AchievementManager.isUnlocked(ach.id)
        // The border is grey while locked and the rarity colour once unlocked. Each of the four
        // strips runs from 2 px outside to 2 px inside the card edge, and the same colour tints
        // the rarity label.
        val bc = if (!unlocked) 0xFF444444.toInt() else ach.rarity.borderColor
        g.method_25294(cardX - 2, cardY - 2, cardX + cardW + 2, cardY + 2, bc)
        g.method_25294(cardX - 2, cardY + cardH - 2, cardX + cardW + 2, cardY + cardH + 2, bc)
        g.method_25294(cardX - 2, cardY - 2, cardX + 2, cardY + cardH + 2, bc)
        g.method_25294(cardX + cardW - 2, cardY - 2, cardX + cardW + 2, cardY + cardH + 2, bc)

        val iconX = cardX + cardW / 2 - iconSz / 2
        val iconY = cardY + 16
        g.method_25294(iconX + 3, iconY + 3, iconX + iconSz + 3, iconY + iconSz + 3, 0x44000000)
        g.method_25290(class_10799.field_56883, ach.texture, iconX, iconY, 0f, 0f, iconSz, iconSz, iconSz, iconSz)

        g.method_27534(field_22793, class_2561.method_43471(ach.nameKey),
            cardX + cardW / 2, iconY + iconSz + 10, 0xFFFFFFFF.toInt())

        g.method_27534(field_22793, class_2561.method_43471(ach.rarity.displayKey),
            cardX + cardW / 2, iconY + iconSz + 22, bc)

        val dsY = iconY + iconSz + 34
        g.method_25294(cardX + 12, dsY, cardX + cardW - 12, dsY + 1, 0xFF333333.toInt())
        // The description wraps to the card width less 12 px padding on each side (176 px), and
        // each line sits font height plus 2 below the previous one.
        field_22793.method_1728(class_2561.method_43471(ach.descKey), cardW - 24).forEachIndexed { i, line ->
            g.method_51430(field_22793, line, cardX + 12, dsY + 8 + i * (field_22793.field_2000 + 2), 0xFFC2C2C2.toInt(), false)
        }

        // Only unlocked cards show the spin count; AchievementManager returns 0 when no count was
        // recorded.
        if (unlocked) {
            val spins = AchievementManager.getSpinsAtUnlock(ach.id)
            val label = class_2561.method_43469("galbedor.achievement.spins_taken", spins).string
            val labelY = backY - 3 - field_22793.field_2000
            // Scales the label to 85 percent about its top-centre point, so it stays horizontally
            // centred with its top 3 px plus one line height above the buttons.
            g.method_51448().pushMatrix()
            val labelScale = 0.85f
            val slX = (cardX + cardW / 2).toFloat()
            val slY = labelY.toFloat()
            g.method_51448().translate(slX, slY)
            g.method_51448().scale(labelScale, labelScale)
            g.method_51448().translate(-slX, -slY)
            g.method_25300(field_22793, label, cardX + cardW / 2, labelY, 0xFF9C9C9C.toInt())
            g.method_51448().popMatrix()
        }

        // Hover uses inclusive bounds on the button rectangle, the same test the click handler
        // uses.
        val backHov = mouseX in backX..(backX + btnW) && mouseY in backY..(backY + btnH)
        drawBtn(g, backX, backY, btnW, btnH, backHov)
        g.method_27534(field_22793, class_2561.method_43471("galbedor.settings.back"),
            backX + btnW / 2, backY + btnH / 2 - 4, 0xFFFFFFFF.toInt())

        val shotHov = mouseX in shotX..(shotX + btnW) && mouseY in shotY..(shotY + btnH)
        drawBtn(g, shotX, shotY, btnW, btnH, shotHov)
        g.method_27534(field_22793, class_2561.method_43471("galbedor.achievement.screenshot"),
            shotX + btnW / 2, shotY + btnH / 2 - 4, 0xFFFFFFFF.toInt())

        g.method_51448().popMatrix()

        super.method_25394(g, mouseX, mouseY, partialTick)
    }

    /**
     * Draws a bevelled button. A 1 px outline sits outside the rectangle and turns white on hover,
     * over a grey face with light top and left edges, dark bottom and right edges, and mid-tone
     * bottom-left and top-right corner pixels.
     */
    private fun drawBtn(g: class_332, x: Int, y: Int, w: Int, h: Int, hov: Boolean) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, if (hov) 0xFFFFFFFF.toInt() else 0xFF161616.toInt())
        g.method_25294(x, y, x + w, y + h, 0xFF808080.toInt())
        g.method_25294(x, y, x + w, y + 1, 0xFFA6A6A6.toInt())
        g.method_25294(x, y, x + 1, y + h, 0xFFA6A6A6.toInt())
        g.method_25294(x, y + h - 1, x + w, y + h, 0xFF545454.toInt())
        g.method_25294(x + w - 1, y, x + w, y + h, 0xFF545454.toInt())
        g.method_25294(x, y + h - 1, x + 1, y + h, 0xFF636363.toInt())
        g.method_25294(x + w - 1, y, x + w, y + 1, 0xFF636363.toInt())
    }

    /**
     * Saves a screenshot through the client and passes the message it reports to the client's HUD.
     */
    private fun takeScreenshot() {
        class_318.method_1659(field_22787.field_1697, field_22787.method_1522()) { msg ->
            field_22787.field_1705.method_1758(msg, false)
        }
    }

    override fun method_25402(event: class_11909, doubled: Boolean): Boolean {
        // Handles only button index 0; other buttons, and clicks outside both buttons, fall
        // through to the base handler.
        if (event.method_74245() != 0) return super.method_25402(event, doubled)
        val mx = event.comp_4798(); val my = event.comp_4799()
        if (mx >= backX && mx <= backX + btnW && my >= backY && my <= backY + btnH) { playClick(); method_25419(); return true }
        if (mx >= shotX && mx <= shotX + btnW && my >= shotY && my <= shotY + btnH) { playClick(); takeScreenshot(); return true }
        return super.method_25402(event, doubled)
    }

    /**
     * Returns to the parent screen instead of the default close; the Back button also goes through
     * here.
     */
    override fun method_25419() { field_22787.method_1507(parent) }

    override fun method_25421() = false
}
