// Plain stand-in for the game's mouse button event; the real game supplies it.
package net.minecraft.client.input

class MouseButtonEvent(private val x: Double, private val y: Double, private val button: Int) {
    fun x() = x

    fun y() = y

    fun button() = button
}
