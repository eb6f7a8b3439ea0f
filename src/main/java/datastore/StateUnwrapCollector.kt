package datastore

import kotlinx.coroutines.flow.FlowCollector

class StateUnwrapCollector(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    // Emits the value of a data state and rethrows the failure stored in an error state.
    override suspend fun emit(value: Any?) {
        // Any value that is not an r0.b0_2 fails this cast with a ClassCastException before any
        // branch runs.
        when (val state = value as r0.b0_2) {
            is r0.c_2 -> upstream.emit(state.a)
            is r0.l_2 -> throw state.a
            is r0.j_2 -> throw state.a
            is r0.c0_2 -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542".toString()
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
