package app.dialog

import androidx.lifecycle.viewModelScope
import app.cloud.MmkvHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CountdownCoroutine(viewModel: ObservableStateViewModel) {
    // Zero means no start time is stored, so the first run records now. Later runs, even in new
    // dialogs, count from that same stored start until the offer expires (RetainDialog then
    // clears it, so the next dialog starts a new offer).
    var currentPriceEndTimeStamp = MmkvHolder.getLong("cabZVD2w")
    if (currentPriceEndTimeStamp == 0L) {
        currentPriceEndTimeStamp = System.currentTimeMillis()
        MmkvHolder.putLong(currentPriceEndTimeStamp, "cabZVD2w")
    }
    // The offer runs for 15 minutes from the stored start time
    currentPriceEndTimeStamp += 900_000
    val mStr = currentPriceEndTimeStamp - System.currentTimeMillis()
    // Once expired, the container is hidden and no further tick is scheduled.
    if (mStr < 0L) {
        viewModel.loading.value = false
    } else {
        viewModel.loading.value = true
        viewModel.keyword.value = formatDuration(mStr)
        val pair = splitDuration(mStr)
        viewModel.title.value = "%02d".format(pair.first)
        viewModel.hint.value = "%02d".format(pair.second)
        // Each tick launches the next one. Cancelling the scope stops the chain.
        delay(1000)
        // Schedule the next tick
        viewModel.viewModelScope.launch(Dispatchers.Main) { CountdownCoroutine(viewModel) }
    }
}
