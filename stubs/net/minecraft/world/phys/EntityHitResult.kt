// Plain stand-in for the game's entity hit result; the real game supplies it.
package net.minecraft.world.phys

import net.minecraft.world.entity.Entity

class EntityHitResult(val entity: Entity)
