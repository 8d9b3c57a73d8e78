// Small replacement for Fabric API's HUD registry: elements kept in order and drawn in that order each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud

import net.minecraft.client.DeltaTracker
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier

fun interface HudElement {
    fun extract(graphics: GuiGraphicsExtractor, deltaTracker: DeltaTracker)
}

object HudElementRegistry {
    val elements = linkedMapOf<Identifier, HudElement>()

    fun addLast(id: Identifier, element: HudElement) {
        elements[id] = element
    }

    fun extractAll(graphics: GuiGraphicsExtractor, deltaTracker: DeltaTracker) =
        elements.values.forEach { it.extract(graphics, deltaTracker) }
}
