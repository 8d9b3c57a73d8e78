// Plain stand-in for the game's interaction types; the real game supplies them.
package net.minecraft.world

enum class InteractionResult { PASS, SUCCESS, FAIL }

/**
 * Only MAIN_HAND here; the game also has OFF_HAND.
 */
enum class InteractionHand { MAIN_HAND }
