/*
 * Shows the current health of the last player the local player hit as a bold number near the
 * crosshair, and lets the user drag that number while chat is open. init registers an attack
 * listener that records the target and hit time, plus chat-screen mouse and frame hooks that move
 * offsetX and offsetY. onHudRender, called each HUD frame, reads that shared state, drops a target
 * that is gone, dead, in another level or stale, clamps the offsets and draws. Reflective lookups
 * of the current screen and the hide-GUI flag each try one member, then a fallback, and end in
 * null or false.
 */
package fenvedor.wesfudz.client

import java.lang.reflect.Field
import java.lang.reflect.Method

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents
import net.fabricmc.fabric.api.event.player.AttackEntityCallback
import net.minecraft.ChatFormatting
import net.minecraft.client.DeltaTracker
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.ChatScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player

object HealthDisplayManager {
    private var lastHitEntity: LivingEntity? = null
    private var lastHitTime = 0L
    /**
     * The number stays visible for 10 seconds after the latest hit; each new hit restarts the
     * count.
     */
    private const val DISPLAY_DURATION_MS = 10000L

    private var offsetX = 0f
    /**
     * The default puts the number 12 pixels below the crosshair centre; a double click restores
     * this value.
     */
    private var offsetY = 12f
    private var dragging = false
    /**
     * Written by onHudRender and read by the click hit test, so the hit test uses the width from
     * the previous frame, which is 0 before the first draw.
     */
    private var lastTextWidth = 0
    private var lastClickTime = 0L

    // Members looked up reflectively; null when a lookup fails
    private val screenField: Field? = runCatching {
        Minecraft::class.java.getField("screen").apply { isAccessible = true }
    }.getOrNull()

    private val guiScreenMethod: Method? = runCatching {
        Gui::class.java.getMethod("screen").apply { isAccessible = true }
    }.getOrNull()

    private val hideGuiField: Field? = runCatching {
        Minecraft.getInstance().options.javaClass.getField("hideGui").apply { isAccessible = true }
    }.getOrNull()

    private val guiHudField: Field? = runCatching {
        Gui::class.java.getField("hud").apply { isAccessible = true }
    }.getOrNull()

    private fun getCurrentScreen(client: Minecraft): Screen? = try {
        when {
            // The field is tried first; the Gui method is used only when the field lookup failed.
            screenField != null -> screenField.get(client) as? Screen
            guiScreenMethod != null -> guiScreenMethod.invoke(client.gui) as? Screen
            else -> null
        }
    } catch (_: Exception) { null }

    private fun isHudHidden(client: Minecraft): Boolean {
        try {
            // The options flag wins when found; the hud object's isHidden is only a fallback, and
            // any failure prints the stack trace and reports not hidden.
            hideGuiField?.let { return it.getBoolean(client.options) }
            guiHudField?.let { hudField ->
                val hud = hudField.get(client.gui)
                hud?.let {
                    val method = hud.javaClass.getMethod("isHidden")
                    method.isAccessible = true
                    return method.invoke(hud) as Boolean
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun init() {
        AttackEntityCallback.EVENT.register { player, world, _, entity, _ ->
            if (world.isClientSide && player == Minecraft.getInstance().player && entity is Player) {
                lastHitEntity = entity
                lastHitTime = System.currentTimeMillis()
            }
            InteractionResult.PASS
        }

        // Dragging the indicator while the chat screen is open
        ScreenEvents.AFTER_INIT.register { _, screen, scaledWidth, scaledHeight ->
            if (screen is ChatScreen) {
                ScreenMouseEvents.afterMouseClick(screen).register { _, event, _ ->
                    var consumed = false
                    if (event.button() == 0) {
                        if (isMouseOverIndicator(event.x(), event.y(), scaledWidth, scaledHeight)) {
                            val currentTime = System.currentTimeMillis()
                            // A second click within 300 ms of the previous one on the indicator
                            // resets the position instead of starting a drag.
                            if (currentTime - lastClickTime < 300) {
                                //reset position on double click
                                offsetX = 0f
                                offsetY = 12f
                                dragging = false
                            } else {
                                dragging = true
                            }
                            lastClickTime = currentTime
                            consumed = true
                        }
                    }
                    consumed
                }

                ScreenMouseEvents.afterMouseRelease(screen).register { _, event, _ ->
                    if (event.button() == 0) {
                        dragging = false
                        true
                    } else {
                        false
                    }
                }

                // While dragging, the offset is recomputed each chat-screen frame so the number's
                // centre follows the mouse; the 4 matches the midLine used when drawing.
                ScreenEvents.afterExtract(screen).register { _, _, mouseX, mouseY, _ ->
                    if (dragging) {
                        val mc = Minecraft.getInstance()
                        offsetX = (mouseX - mc.window.guiScaledWidth / 2.0).toFloat()
                        offsetY = (mouseY - mc.window.guiScaledHeight / 2.0 - 4).toFloat()
                    }
                }
            }
        }
    }

    private fun isMouseOverIndicator(mouseX: Double, mouseY: Double, scaledWidth: Int, scaledHeight: Int): Boolean {
        // Integer centre of the crosshair; for a scaled width of 427, (427 - 15) / 2 + 7 = 213.
        val crosshairX = (scaledWidth - 15) / 2 + 7
        val crosshairY = (scaledHeight - 15) / 2 + 7
        val baseX = crosshairX + offsetX - lastTextWidth / 2f
        val baseY = crosshairY + offsetY
        // The box pads the text by 2 pixels and spans 12 pixels vertically, matching the outline
        // drawn while chat is open.
        return mouseX >= baseX - 2 && mouseX <= baseX + lastTextWidth + 2 &&
                mouseY >= baseY - 2 && mouseY <= baseY + 10
    }

    fun onHudRender(graphics: GuiGraphicsExtractor, tracker: DeltaTracker) {
        val client = Minecraft.getInstance()
        // With chat open the expiry checks are skipped, so the number stays visible for
        // positioning even with no current target.
        val isChatOpen = getCurrentScreen(client) is ChatScreen

        if (!isChatOpen) {
            // Each failed check clears the stored target so later frames return early until a new
            // hit.
            val entity = lastHitEntity ?: run { lastHitEntity = null; return }
            if (entity.level() != client.level) { lastHitEntity = null; return }
            if (!entity.isAlive) { lastHitEntity = null; return }
            if (System.currentTimeMillis() - lastHitTime > DISPLAY_DURATION_MS) { lastHitEntity = null; return }
        }

        if (isHudHidden(client)) return

        val font = client.font
        // Placeholder 20 of 20 lets the number be dragged when there is no live target; it is
        // never enlarged, since 20 is above 5.
        val (health, maxHealth) = if (isChatOpen && (lastHitEntity == null || !lastHitEntity!!.isAlive)) {
            20f to 20f
        } else {
            lastHitEntity!!.health to lastHitEntity!!.maxHealth
        }

        val healthPercent = (health / maxHealth).coerceIn(0f, 1f)
        // Colour goes from green to red as health drops; at 10 of 20, r = g = 127, giving
        // 0xFF7F7F00.
        val r = (255 * (1 - healthPercent)).toInt()
        val g = (255 * healthPercent).toInt()
        val b = 0
        val color = (0xFF shl 24) or (r shl 16) or (g shl 8) or b

        // Rounded up, so 4.2 health shows as 5.
        val healthText = Component.literal("${kotlin.math.ceil(health).toInt()}").withStyle(ChatFormatting.BOLD)
        val textWidth = font.width(healthText)
        lastTextWidth = textWidth

        val scaledWidth = client.window.guiScaledWidth
        val scaledHeight = client.window.guiScaledHeight
        // Clamping keeps the text on screen; at width 427 and text width 10, offsetX stays within
        // -208.5 to 208.5.
        val minOffsetX = -scaledWidth / 2f + textWidth / 2f
        val maxOffsetX = scaledWidth / 2f - textWidth / 2f
        val minOffsetY = -scaledHeight / 2f
        val maxOffsetY = scaledHeight / 2f - 10
        offsetX = maxOf(minOffsetX, minOf(maxOffsetX, offsetX))
        offsetY = maxOf(minOffsetY, minOf(maxOffsetY, offsetY))

        val crosshairX = (scaledWidth - 15) / 2 + 7
        val crosshairY = (scaledHeight - 15) / 2 + 7
        val baseX = (crosshairX + offsetX - textWidth / 2f).toInt()
        val baseY = (crosshairY + offsetY).toInt()

        if (dragging) {
            val guideColor = 0x11FFFFFF
            val crosshairLineColor = 0x5500FF00
            // A faint grid every 20 pixels, plus green lines through the crosshair, helps
            // alignment while dragging.
            for (x in 0 until scaledWidth step 20) graphics.fill(x, 0, x + 1, scaledHeight, guideColor)
            for (y in 0 until scaledHeight step 20) graphics.fill(0, y, scaledWidth, y + 1, guideColor)
            graphics.fill(crosshairX, 0, crosshairX + 1, scaledHeight, crosshairLineColor)
            graphics.fill(0, crosshairY, scaledWidth, crosshairY + 1, crosshairLineColor)

            // These guides cross at the point that follows the mouse.
            val centerLine = baseX + textWidth / 2
            val midLine = baseY + 4
            graphics.fill(centerLine, 0, centerLine + 1, scaledHeight, 0x44FFFFFF)
            graphics.fill(0, midLine, scaledWidth, midLine + 1, 0x44FFFFFF)
        }

        // Push and pop keep the enlargement from affecting later HUD drawing.
        graphics.pose().pushMatrix()
        // At 5 health or less the number is drawn 1.5 times larger, and the
        // translate-scale-translate sequence keeps its centre fixed.
        if (health <= 5.0f) {
            val scale = 1.5f
            val centerX = baseX + textWidth / 2f
            val centerY = baseY + 4f
            // enlarge the text around its own center
            graphics.pose().translate(centerX, centerY)
            graphics.pose().scale(scale, scale)
            graphics.pose().translate(-centerX, -centerY)
        }

        graphics.text(font, healthText, baseX, baseY, color, true)

        // The translucent box marks the draggable area while chat is open.
        if (isChatOpen) graphics.fill(baseX - 2, baseY - 2, baseX + textWidth + 2, baseY + 10, 0x44FFFFFF)
        graphics.pose().popMatrix()
    }

}
