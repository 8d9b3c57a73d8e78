// Plain stand-in for the game's entities; the real game supplies them.
package net.minecraft.world.entity

import net.minecraft.world.level.Level

open class Entity(private val level: Level) {
    fun level() = level
}

open class LivingEntity(level: Level, val maxHealth: Float = 20f) : Entity(level) {
    /**
     * Not clamped to 0..maxHealth, unlike the game's setHealth.
     */
    var health = maxHealth
    val isAlive get() = health > 0
}
