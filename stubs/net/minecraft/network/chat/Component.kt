// Plain stand-in for the game's chat text; the real game supplies it. It keeps its text and style.
package net.minecraft.network.chat

import net.minecraft.ChatFormatting

data class Component(val text: String, val style: ChatFormatting? = null) {
    /**
     * Replaces any earlier style, where the game's withStyle adds to it.
     */
    fun withStyle(style: ChatFormatting) = copy(style = style)

    companion object {
        fun literal(text: String) = Component(text)
    }
}
