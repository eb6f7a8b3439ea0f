package app.importer

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine body that removes the selected cloud files. */
class DeleteFilesTask(private val viewModel: CloudFilesViewModel, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        viewModel.deleteSelected()
        return Unit
    }
}
