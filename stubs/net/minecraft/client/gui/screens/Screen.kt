// Plain stand-in for the game's screens; the real game supplies them.
package net.minecraft.client.gui.screens

open class Screen

class ChatScreen : Screen()
