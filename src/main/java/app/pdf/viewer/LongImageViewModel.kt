package app.pdf.viewer

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.render.PageCore
import kotlin.Pair
import kotlin.jvm.internal.Ref

class LongImageViewModel : BaseViewModel() {

    var document: PageCore? = null
    val stateLive = MutableLiveData<Pair<Boolean, String?>>()
    val failLive = MutableLiveData<Boolean?>()
    val loadingLive = MutableLiveData<Boolean?>()
    val statusLive = MutableLiveData<ConvertStatus?>(null)

    /**
     * Opens the PDF and makes its long image. A locked one asks for its password (stateLive true),
     * a wrong password sets failLive, a file that can't be opened sets loadingLive (open error).
     */
    suspend fun processDocument(uri: String?, password: String?) {
        val core = runCatching { PageCore(uri) }.getOrNull()
        if (core == null) {
            loadingLive.postValue(true)
            return
        }
        if (core.document.needsPassword()) {
            if (password == null) {
                stateLive.postValue(Pair(true, uri))
                return
            }
            if (!core.document.authenticatePassword(password)) {
                failLive.postValue(true)
                return
            }
            stateLive.postValue(Pair(false, uri))
        }
        document = core
        convertLongImage(this, 0, Ref.IntRef())
    }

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
