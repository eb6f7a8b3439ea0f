/*
 * Shows one bitmap taken from a shared cache in a zoomable image view, with a close control and a
 * control that saves the long image. setupViews reports an entry event and wires both click
 * handlers, then loads the bitmap. The view gets an image only when the cache still yields a
 * bitmap at that moment.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

import android.graphics.Bitmap
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import app.reader.actions.FinishOnClickHandler
import app.reader.actions.SaveLongImageClickLambda
import app.document.open.ClickListener
import app.cloud.EventReporter
import app.binding.ImageViewerBinding
import util.ClickUtil
import app.base.BaseActivity

/**
 * Displays a long image preview.
 */
class MyPDFImagePreviewActivity : BaseActivity<ImageViewerBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inflateBinding(): ImageViewerBinding =
        ImageViewerBinding.inflate(layoutInflater)

    override fun setupViews() {
        EventReporter.reportEventWithoutValue("enter_review_long_image")
        val binding = binding()

        binding.closeIcon.setOnClickListener(ClickListener(binding.closeIcon, FinishOnClickHandler(this)))

        binding.pageText.setOnClickListener(
            ClickListener(binding.pageText, SaveLongImageClickLambda(binding, this))
        )

        // Load preview bitmap
        val bitmap: Bitmap? = ClickUtil.cachedBitmap?.get()
        // When the cache is unset or its reference yields null, none of the view settings below
        // are applied and the view stays empty.
        if (bitmap != null) {
            val imageView: SubsamplingScaleImageView = binding.imageView
            // Zoom is kept between 1x and 1.5x; setMinimumScaleType is given its value as it
            // stands.
            imageView.minScale = 1f
            imageView.maxScale = 1.5f
            imageView.setMinimumScaleType(3)
            imageView.setImage(ImageSource.bitmap(bitmap))
        }
    }
}
