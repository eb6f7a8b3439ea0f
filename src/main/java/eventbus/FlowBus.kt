package eventbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The app-wide event bus: events go out under a key (callers use the event class's name) to the
 * observers of that key, on the dispatcher each observer chose, while the observer's lifecycle is
 * not destroyed. An event posted while nobody observes its key is dropped.
 */
class FlowBus private constructor() {
    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    private fun flow(key: String) = flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = 64) }

    fun post(event: Any, key: String = event.javaClass.name) {
        flow(key).tryEmit(event)
    }

    fun <T> observe(owner: LifecycleOwner, key: String, dispatcher: CoroutineDispatcher, onEvent: (T) -> Unit) {
        owner.lifecycleScope.launch(dispatcher) {
            @Suppress("UNCHECKED_CAST")
            flow(key).collect { onEvent(it as T) }
        }
    }

    companion object {
        private val bus = FlowBus()

        @JvmStatic
        fun instance(): FlowBus = bus
    }
}
