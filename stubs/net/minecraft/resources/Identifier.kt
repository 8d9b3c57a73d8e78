// Plain stand-in for the game's namespaced identifier; the real game supplies it.
package net.minecraft.resources

data class Identifier(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /**
         * No character check here; the game's version throws on invalid ones.
         */
        fun fromNamespaceAndPath(namespace: String, path: String) = Identifier(namespace, path)
    }
}
