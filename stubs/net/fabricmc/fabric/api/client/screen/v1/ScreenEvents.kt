// Small replacement for Fabric API's screen events: AFTER_INIT for every screen, the others per screen object.
package net.fabricmc.fabric.api.client.screen.v1

import java.util.WeakHashMap
import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.MouseButtonEvent

object ScreenEvents {
    @JvmField
    val AFTER_INIT = Event<AfterInit> { listeners ->
        AfterInit { client, screen, scaledWidth, scaledHeight ->
            listeners.forEach { it.afterInit(client, screen, scaledWidth, scaledHeight) }
        }
    }
    /**
     * In this stub a screen keeps its events and listeners for its whole life, whereas Fabric API
     * makes new ones, dropping the old listeners, each time the screen is initialised.
     */
    private val afterExtractEvents = WeakHashMap<Screen, Event<AfterExtract>>()

    fun afterExtract(screen: Screen) = afterExtractEvents.getOrPut(screen) {
        Event { listeners ->
            AfterExtract { s, graphics, mouseX, mouseY, tickDelta ->
                listeners.forEach { it.afterExtract(s, graphics, mouseX, mouseY, tickDelta) }
            }
        }
    }

    fun interface AfterInit {
        fun afterInit(client: Minecraft, screen: Screen, scaledWidth: Int, scaledHeight: Int)
    }

    fun interface AfterExtract {
        fun afterExtract(screen: Screen, graphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, tickDelta: Float)
    }
}

object ScreenMouseEvents {
    private val clickEvents = WeakHashMap<Screen, Event<AfterMouseButton>>()
    private val releaseEvents = WeakHashMap<Screen, Event<AfterMouseButton>>()

    fun afterMouseClick(screen: Screen) = clickEvents.getOrPut(screen, ::mouseButtonEvent)

    fun afterMouseRelease(screen: Screen) = releaseEvents.getOrPut(screen, ::mouseButtonEvent)

    // Consumed when any listener consumed it; each listener is told whether one before it did.
    private fun mouseButtonEvent() = Event<AfterMouseButton> { listeners ->
        AfterMouseButton { screen, event, consumed ->
            listeners.fold(consumed) { done, listener -> listener.afterMouseButton(screen, event, done) || done }
        }
    }

    fun interface AfterMouseButton {
        fun afterMouseButton(screen: Screen, event: MouseButtonEvent, consumed: Boolean): Boolean
    }
}
