/*
 * Client entry point that starts the hit-tracking and chat-drag listeners, then registers a HUD
 * element whose per-frame drawing is handed to HealthDisplayManager.
 */
package fenvedor.wesfudz.client

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.minecraft.resources.Identifier

class CrosshairhealthClient : ClientModInitializer {

    override fun onInitializeClient() {
        // Must run before any frame draws, so that hits and drags are recorded into the shared
        // state that onHudRender reads.
        HealthDisplayManager.init()
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("crosshairhealth", "health_indicator")
        ) { graphics, tracker ->
            HealthDisplayManager.onHudRender(graphics, tracker)
        }
    }
}
