// The game's part, for trying the mod on the stand-ins in stubs/: it loads the mod's entrypoints as
// Fabric's loader does, feeds it one session's hits and mouse input, and prints what each HUD frame drew.
package example

import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents
import net.fabricmc.fabric.api.event.player.AttackEntityCallback
import net.minecraft.client.DeltaTracker
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.ChatScreen
import net.minecraft.client.input.MouseButtonEvent
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level

val mc: Minecraft = Minecraft.getInstance()
val world = Level(isClientSide = true)
val localPlayer = Player(world)

/**
 * The mod's entrypoint lists are read once, from the fabric.mod.json on the classpath; a missing
 * file or a missing "entrypoints" object throws on first use.
 */
val modEntrypoints by lazy {
    val modJson = Thread.currentThread().contextClassLoader.getResource("fabric.mod.json")!!.readText()
    JsonParser.parseString(modJson).asJsonObject.getAsJsonObject("entrypoints")!!
}

/**
 * Each class name listed under kind is created through its no-argument constructor; because T is
 * reified the cast is checked, and a kind absent from the file throws.
 */
inline fun <reified T> entrypoints(kind: String): List<T> =
    modEntrypoints.getAsJsonArray(kind).map { Class.forName(it.asString).getDeclaredConstructor().newInstance() as T }

/** Sets up a 320x240 window with the local player in a client-side level, then starts the mod. */
fun loadMod(): List<Any> {
    // The window size, level and player are set before any entrypoint runs.
    mc.window.guiScaledWidth = 320
    mc.window.guiScaledHeight = 240
    mc.level = world
    mc.player = localPlayer
    // All "main" entrypoints are created and initialised before any "client" one, and the returned
    // list keeps that order.
    return entrypoints<ModInitializer>("main").onEach { it.onInitialize() } +
        entrypoints<ClientModInitializer>("client").onEach { it.onInitializeClient() }
}

/**
 * Fires the attack event as a main-hand attack with no hit result and returns the first answer
 * other than PASS, or PASS.
 */
fun hit(entity: Entity, attacker: Player = localPlayer, level: Level = world) =
    AttackEntityCallback.EVENT.invoker().interact(attacker, level, InteractionHand.MAIN_HAND, entity, null)

/** Draws every HUD element, then lets the open screen draw with the mouse where it is. */
fun frame(mouseX: Int = 0, mouseY: Int = 0) = GuiGraphicsExtractor().also { graphics ->
    HudElementRegistry.extractAll(graphics, DeltaTracker())
    // Screen listeners run only while a screen is open, after every HUD element and on the same
    // graphics, so their texts and fills come after the HUD's in its lists.
    mc.screen?.let { ScreenEvents.afterExtract(it).invoker().afterExtract(it, graphics, mouseX, mouseY, 0f) }
}

fun openChat() = ChatScreen().also {
    mc.screen = it
    // mc.screen is set before AFTER_INIT fires, so listeners already see the chat screen as the
    // open one.
    ScreenEvents.AFTER_INIT.invoker().afterInit(mc, it, mc.window.guiScaledWidth, mc.window.guiScaledHeight)
}

/** Clicks the middle of the indicator as `graphics` drew it, or (x, y). */
fun click(graphics: GuiGraphicsExtractor?, x: Double = 0.0, y: Double = 0.0, button: Int = 0): Boolean {
    // single() throws unless exactly one text was drawn; when graphics is null, (x, y) is clicked
    // instead.
    val text = graphics?.texts?.single()
    val event = if (text == null) MouseButtonEvent(x, y, button) else
        MouseButtonEvent(text.x + mc.font.width(text.text) * text.scale / 2.0, text.y + 4.0 * text.scale, button)
    // Needs an open screen, and reports whether any listener consumed the click.
    return ScreenMouseEvents.afterMouseClick(mc.screen!!).invoker().afterMouseButton(mc.screen!!, event, false)
}

/**
 * Releases button 0 at (0, 0); the listeners get no other position.
 */
fun release() = ScreenMouseEvents.afterMouseRelease(mc.screen!!).invoker()
    .afterMouseButton(mc.screen!!, MouseButtonEvent(0.0, 0.0, 0), false)

/**
 * Draws one frame, prints each text with its position, ARGB colour, scale and shadow, and then any
 * fills, and returns the graphics so that click() can aim at what was drawn.
 */
fun step(what: String, mouseX: Int = 0, mouseY: Int = 0) = frame(mouseX, mouseY).also { graphics ->
    println(what)
    graphics.texts.forEach {
        println("  %s %s at (%.1f, %.1f) #%08X, scale %.1f, shadow %s".format(it.text.text, it.text.style, it.x, it.y, it.colour, it.scale, it.shadow))
    }
    if (graphics.fills.isNotEmpty()) println("  fills: " + graphics.fills.joinToString { "(${it.x1},${it.y1})-(${it.x2},${it.y2}) #%08X".format(it.colour) })
}

fun main() {
    loadMod()
    val target = Player(world).apply { health = 14f }
    step("The local player hits a player with 14 of 20 health: ${hit(target)}")
    target.health = 4f
    step("It drops to 4")
    openChat()
    var drawn = step("Chat opens")
    println("Left click on the indicator, consumed: ${click(drawn)}")
    step("The mouse moves to (100, 60)", 100, 60)
    step("The next frame, still dragging", 100, 60)
    println("Release, consumed: ${release()}")
    drawn = step("After the release", 100, 60)
    // The pause puts more than 300 ms between the clicks that started the drag and the two below,
    // so only those two fall within one window.
    Thread.sleep(400)
    println("Double click on the indicator, consumed: ${click(drawn)} ${click(drawn)}")
    step("After the double click")
    target.health = 0f
    step("The target dies with chat open")
    // Clearing mc.screen fires no screen event, so the next frame runs only the HUD elements.
    mc.screen = null
    step("Chat closes")
}
