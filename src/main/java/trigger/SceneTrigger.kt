package trigger

/** Scenes whose interstitial re-arms the after-ad prompt (InterstitialAdManager2). */
object SceneTrigger {
    val scenes = setOf("open_file_1", "convert_pdf_1", "edit_pdf_1")

    @JvmField
    var triggered = false

    @JvmField
    var consumed = false
}
