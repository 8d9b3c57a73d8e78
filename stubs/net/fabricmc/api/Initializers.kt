// Plain stand-in for the Fabric loader's entrypoint types; in the game the real loader supplies them.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}
