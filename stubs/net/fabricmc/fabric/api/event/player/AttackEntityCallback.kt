// Small replacement for Fabric API's attack callback: the first answer other than PASS wins, else PASS.
package net.fabricmc.fabric.api.event.player

import net.fabricmc.fabric.api.event.Event
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.EntityHitResult

fun interface AttackEntityCallback {
    fun interact(player: Player, level: Level, hand: InteractionHand, entity: Entity, hitResult: EntityHitResult?): InteractionResult

    companion object {
        @JvmField
        val EVENT = Event<AttackEntityCallback> { listeners ->
            AttackEntityCallback { player, level, hand, entity, hitResult ->
                listeners.firstNotNullOfOrNull { listener ->
                    listener.interact(player, level, hand, entity, hitResult).takeIf { it != InteractionResult.PASS }
                } ?: InteractionResult.PASS
            }
        }
    }
}
