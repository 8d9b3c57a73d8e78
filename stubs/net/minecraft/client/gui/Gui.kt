// Plain stand-in for the game's HUD drawing; the real game supplies it. GuiGraphicsExtractor keeps what
// it is asked to draw (each text where the pose puts it, each fill) for the game's part to read.
package net.minecraft.client.gui

import net.minecraft.network.chat.Component
import org.joml.Matrix3x2fStack
import org.joml.Vector2f

class Gui

class Font {
    /**
     * Six per character; the game's font sums each glyph's own width.
     */
    fun width(text: Component) = text.text.length * 6
}

class GuiGraphicsExtractor {
    private val pose = Matrix3x2fStack(16)
    val texts = mutableListOf<Text>()
    val fills = mutableListOf<Fill>()

    fun pose() = pose

    fun fill(x1: Int, y1: Int, x2: Int, y2: Int, colour: Int) {
        fills += Fill(x1, y1, x2, y2, colour)
    }

    fun text(font: Font, text: Component, x: Int, y: Int, colour: Int, shadow: Boolean) {
        val at = pose.transformPosition(Vector2f(x.toFloat(), y.toFloat()))
        texts += Text(text, at.x, at.y, pose.m00(), colour, shadow)
    }

    data class Text(val text: Component, val x: Float, val y: Float, val scale: Float, val colour: Int, val shadow: Boolean)

    data class Fill(val x1: Int, val y1: Int, val x2: Int, val y2: Int, val colour: Int)
}
