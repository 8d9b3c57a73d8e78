/*
 * Tests the mod only through the game's part in example: hits pick a target, frames report the
 * texts and fills drawn, and clicks and releases go through the open chat screen. The mod is
 * loaded once and shared by every test, so the tracked target and the indicator's place carry over
 * from one test to the next, and reset() must restore them first. Drags and double clicks depend
 * on the time since the last click on the indicator, so tests sleep past the 300 ms window before
 * a click that must start a drag.
 */
package fenvedor.wesfudz

import example.*
import fenvedor.wesfudz.client.CrosshairhealthClient
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.minecraft.resources.Identifier
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// The mod is loaded once: init() registers its listeners again each time it runs.
private val mods by lazy { loadMod() }

class CrosshairHealthTest {
    /**
     * The local player hits the new player, which from then on is the target whose health the
     * frames show.
     */
    private fun tracked(health: Float) = Player(world).apply { this.health = health; hit(this) }

    private fun shown() = frame().texts.map { it.text.text }

    /** A drag starts only on a click more than 300 ms after the last one on the indicator. */
    private fun drag(mouseX: Int, mouseY: Int) {
        // Without this pause the click below could pair with the previous one as a double click
        // and start no drag.
        Thread.sleep(300)
        assertTrue(click(frame()))
        // A frame drawn with the mouse at (mouseX, mouseY) is what moves the indicator while
        // dragging.
        frame(mouseX, mouseY)
    }

    // Each test starts with a live target at full health, chat closed and the indicator in its place.
    @BeforeEach
    fun reset() {
        // Reading mods loads the mod on the first test only.
        mods
        mc.options.hideGui = false
        tracked(20f)
        openChat()
        // The release ends any drag a test left running, and the double click puts the indicator
        // back below the crosshair; both need chat open, so chat is closed only afterwards.
        release()
        frame().let { click(it); click(it) }
        mc.screen = null
    }

    @Test
    fun `the game creates the entrypoints and the indicator is added last`() {
        assertEquals(listOf(CrosshairHealth::class, CrosshairhealthClient::class), mods.map { it::class })
        assertEquals(Identifier.fromNamespaceAndPath("crosshairhealth", "health_indicator"), HudElementRegistry.elements.keys.last())
    }

    @Test
    fun `a hit on another player tracks it and lets the attack go on`() {
        assertEquals(InteractionResult.PASS, hit(Player(world).apply { health = 6.2f }))
        // 6.2 health is shown as 7, so fractions round up.
        assertEquals(listOf("7"), shown())
    }

    @Test
    fun `the health is drawn in bold below the crosshair in the colour of its ratio`() {
        tracked(10f)
        val text = frame().texts.single()
        // At 10 of 20 health the colour is 0xFF7F7F00, with red and green at the same level.
        assertEquals(listOf("10", "BOLD", 153f, 131f, 1f, 0xFF7F7F00.toInt(), true),
            listOf(text.text.text, text.text.style?.name, text.x, text.y, text.scale, text.colour, text.shadow))
    }

    @Test
    fun `in chat a click on the indicator drags it to the mouse until release`() {
        openChat()
        drag(100, 60)
        assertTrue(release())
        val text = frame(200, 200).texts.single()
        // After the release the mouse at (200, 200) no longer moves the indicator, which stays
        // where the drag to (100, 60) left it.
        assertEquals(93f to 55f, text.x to text.y)
    }

    @Test
    fun `a double click puts the indicator back below the crosshair`() {
        openChat()
        drag(100, 60)
        release()
        Thread.sleep(300)
        val moved = frame()
        // Both clicks fall within 300 ms of each other, and each is consumed.
        assertTrue(click(moved) && click(moved))
        val text = frame().texts.single()
        assertEquals(153f to 131f, text.x to text.y)
    }

    @Test
    fun `hits that do not count leave the target as it was`() {
        tracked(8f)
        // None of these three hits counts: the first is on an entity that is not a player, the
        // second comes from another attacker, and the third is in a level that is not client-side.
        hit(LivingEntity(world))
        hit(Player(world), attacker = Player(world))
        hit(Player(world), level = Level(isClientSide = false))
        assertEquals(listOf("8"), shown())
    }

    @Test
    fun `nothing is drawn for a dead target, one in another level, or with the HUD hidden`() {
        tracked(0f)
        assertEquals(emptyList<String>(), shown())
        // This player's level is not the one set as mc.level.
        hit(Player(Level(isClientSide = true)))
        assertEquals(emptyList<String>(), shown())
        tracked(20f)
        mc.options.hideGui = true
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun `five health or less is drawn one and a half times larger about its centre`() {
        tracked(6f)
        assertEquals(1f, frame().texts.single().scale)
        tracked(5f)
        val text = frame().texts.single()
        assertEquals(listOf(1.5f, 154.5f, 129f), listOf(text.scale, text.x, text.y))
    }

    @Test
    fun `the target is dropped ten seconds after the last hit`() {
        tracked(20f)
        // Ten seconds, plus a 50 ms margin.
        Thread.sleep(10_050)
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun `with chat open and no live target a full 20 is shown in a box`() {
        tracked(0f)
        openChat()
        val drawn = frame()
        assertEquals("20" to 0xFF00FF00.toInt(), drawn.texts.single().let { it.text.text to it.colour })
        // The single fill is the box drawn behind the placeholder 20.
        assertEquals(1, drawn.fills.size)
    }

    @Test
    fun `clicks off the indicator or with another button are left to chat`() {
        openChat()
        Thread.sleep(300)
        // A null graphics clicks at the given (10, 10), away from the indicator.
        assertFalse(click(null, 10.0, 10.0))
        assertFalse(click(frame(), button = 1))
    }

    @Test
    fun `guides are drawn only while dragging`() {
        openChat()
        drag(100, 60)
        assertTrue(frame(100, 60).fills.size > 1)
        release()
        assertEquals(1, frame().fills.size)
    }

    @Test
    fun `a drag past the window's edge leaves the indicator on screen`() {
        openChat()
        drag(1000, 1000)
        val text = frame(1000, 1000).texts.single()
        // A drag to (1000, 1000) in the 320x240 window stops at (307, 229).
        assertEquals(307f to 229f, text.x to text.y)
    }
}
