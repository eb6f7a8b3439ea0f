package app.pdf.viewer

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.render.PageCore
import kotlin.Pair

class LongImageViewModel : BaseViewModel() {

    var document: PageCore? = null
    val stateLive = MutableLiveData<Pair<Boolean, String?>>()
    val failLive = MutableLiveData<Boolean?>()
    val loadingLive = MutableLiveData<Boolean?>()
    val statusLive = MutableLiveData<ConvertStatus?>(null)

    /**
     * One progress snapshot. The bitmap is null while stitching and holds the stitched image in
     * the final status.
     */
    data class ConvertStatus(
        val progress: Int,
        val fail: Boolean = false,
        val bitmap: Bitmap?,
    )
}
