// Plain stand-in for the game's entity hit result; the real game supplies it.
package net.minecraft.world.phys

class EntityHitResult
