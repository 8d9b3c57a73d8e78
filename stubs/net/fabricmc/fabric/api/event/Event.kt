// Small replacement for Fabric API's event: listeners kept in the order registered, all called by the invoker.
package net.fabricmc.fabric.api.event

class Event<T>(invokerFactory: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()
    private val invoker = invokerFactory(listeners)

    fun register(listener: T) {
        listeners += listener
    }

    fun invoker() = invoker
}
