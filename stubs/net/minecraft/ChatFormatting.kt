// Plain stand-in for the game's text formatting codes; the real game supplies them.
package net.minecraft

/**
 * Only BOLD here; the game's enum has every formatting code.
 */
enum class ChatFormatting { BOLD }
