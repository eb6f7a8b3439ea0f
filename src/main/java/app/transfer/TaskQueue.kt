package app.transfer

import androidx.lifecycle.MutableLiveData

import app.model.DocumentItem

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import storage.ItemStore

object TaskQueue {

  val store by lazy { ItemStore() }

  val queue: CopyOnWriteArrayList<DocumentItem> = CopyOnWriteArrayList()
  val countUpdates = MutableLiveData<Int>(null)
  val itemUpdates = MutableLiveData<DocumentItem>(null)

  var running = false
  var busy = false

  // The names app.ui.document.DocumentListFragment uses for queue and running.
  val pendingItems get() = queue
  val isProcessing get() = running

  /** Picks the first queued item in state 2, runs it, then moves on to the next one. */
  fun processNext() {
    // Runs on Main, and busy keeps a second call from starting while a task is still on IO.
    GlobalScope.launch(Dispatchers.Main) {
      val next = queue.firstOrNull { it.state == 2 }
      if (next == null || busy) {
        running = busy
        return@launch
      }

      // Start the task
      running = true
      next.state = 3
      next.progress = 0
      val cloudTask = next.task
      cloudTask.progressLive.value = 0
      cloudTask.state = 1
      itemUpdates.value = next

      // Run the task on the IO dispatcher
      busy = true
      val outcome = withContext(Dispatchers.IO) {
        store.run(next.task)
      }
      busy = false

      // Handle the result
      if (outcome.first) {
        next.state = 5
        itemUpdates.value = next
        queue.remove(next)
      } else {
        // Failure codes map to states: 10201 to 6, 10202 to 7, and any other code to 8.
        val reason = when (outcome.second) {
          10201 -> 6
          10202 -> 7
          else -> 8
        }
        next.state = reason
        itemUpdates.value = next
        queue.remove(next)
      }
      // Decide whether to continue
      if (next.state == 5) {
        processNext()
      } else if (next.state == 3 || !outcome.first) {
        processNext()
      }
    }
  }
}
