// Plain stand-in for the game's client; the real game supplies it. `screen` and `hideGui` are public
// fields, as the mod looks them up by reflection.
package net.minecraft.client

import net.minecraft.client.gui.Font
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level

class Minecraft private constructor() {
    @JvmField
    var screen: Screen? = null
    val options = Options()
    val gui = Gui()
    val font = Font()
    var player: Player? = null
    var level: Level? = null
    val window = Window()

    companion object {
        private val instance = Minecraft()

        fun getInstance() = instance
    }
}

class Options {
    @JvmField
    var hideGui = false
}

class Window {
    var guiScaledWidth = 0
    var guiScaledHeight = 0
}

class DeltaTracker
