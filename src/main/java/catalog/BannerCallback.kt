package catalog

import com.lanlevio.document.reader.my.pdf.ui.AdBannerLoader
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity

/** The catalog's banner outcomes: the list frame keeps its place either way; a replaced banner stops ads until shown again. */
class BannerCallback(private val activity: MyPDFDocCatalogActivity) : AdBannerLoader.BannerCallback {
    override fun onLoadSuccess() {}

    override fun onLoadFailed() {}

    override fun onBannerReset() {
        activity.canShowAd = false
    }
}
