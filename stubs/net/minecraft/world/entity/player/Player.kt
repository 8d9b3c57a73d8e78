// Plain stand-in for the game's player; the real game supplies it.
package net.minecraft.world.entity.player

import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level

class Player(level: Level) : LivingEntity(level)
