/*
 * Emits true into the receiving flow collector, suspending until it is collected.
 */
package app.cloud

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean>.confirm() { emit(true) }
