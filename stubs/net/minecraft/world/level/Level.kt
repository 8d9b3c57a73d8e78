// Plain stand-in for the game's level; the real game supplies it.
package net.minecraft.world.level

class Level(val isClientSide: Boolean)
