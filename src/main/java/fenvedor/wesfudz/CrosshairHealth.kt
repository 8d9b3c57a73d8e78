/*
 * Common mod entry point whose initialization does nothing.
 */
package fenvedor.wesfudz

import net.fabricmc.api.ModInitializer

class CrosshairHealth : ModInitializer{
    override fun onInitialize() {
    }
}
