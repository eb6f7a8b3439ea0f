/*
 * Cloud share screen for one CloudEntity passed in the CLOUD_FILE_ENTITY_TAG serializable extra.
 * initViews asks the CloudShareViewModel to load a share link for that entity, and the observed
 * shareLink text fills shareText. Two copy buttons put either shareText or the fixed linkText on
 * the clipboard and show a success toast, and the back button closes the screen. The step labels
 * are built by numbering localized strings.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import cloud.CloudEntity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils as f_2
import databinding.CloudShareBinding
import com.blankj.utilcode.util.StringUtils as StringHelper
import util.ClickUtil
import viewmodel.CloudShareViewModel

class MyPDFCloudShareActivity : BaseActivity(), View.OnClickListener {
    override fun viewModelClass() = CloudShareViewModel::class.java


    override fun observeViewModel() {
        super.observeViewModel()
        // Null values are ignored, so the last shown text stays in place.
        val urlText = (viewModel as CloudShareViewModel).shareLink
        urlText.observe(this) { text ->
            if (text != null) {
                (binding as CloudShareBinding).shareText.setText(text)
            }
        }
    }

    /**
     * j follows the ID being looked up, so the exception names the first missing view. Every view
     * found after action_bar is passed to CloudShareBinding, while action_bar itself is only
     * checked.
     */
    override fun inflateBinding(): ViewBinding {
        val inflate = layoutInflater.inflate(com.lanlevio.document.reader.my.pdf.R.layout.activity_cloud_share, null, false)
        var j = com.lanlevio.document.reader.my.pdf.R.id.action_bar
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, com.lanlevio.document.reader.my.pdf.R.id.action_bar)
        if (linearLayout != null) {
            j = com.lanlevio.document.reader.my.pdf.R.id.back_button
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.back_button)
            if (imageView != null) {
                j = com.lanlevio.document.reader.my.pdf.R.id.copy_button
                val imageView2 = ViewBindings.findChildViewById<AppCompatImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.copy_button)
                if (imageView2 != null) {
                    j = com.lanlevio.document.reader.my.pdf.R.id.copy_link_button
                    val imageView3 = ViewBindings.findChildViewById<AppCompatImageView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.copy_link_button)
                    if (imageView3 != null) {
                        j = com.lanlevio.document.reader.my.pdf.R.id.label_1
                        val textView = ViewBindings.findChildViewById<AppCompatTextView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.label_1)
                        if (textView != null) {
                            j = com.lanlevio.document.reader.my.pdf.R.id.label_2
                            val textView2 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.label_2)
                            if (textView2 != null) {
                                j = com.lanlevio.document.reader.my.pdf.R.id.label_3
                                val textView3 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.label_3)
                                if (textView3 != null) {
                                    j = com.lanlevio.document.reader.my.pdf.R.id.link_text
                                    val textView4 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.link_text)
                                    if (textView4 != null) {
                                        j = com.lanlevio.document.reader.my.pdf.R.id.share_text
                                        val textView5 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, com.lanlevio.document.reader.my.pdf.R.id.share_text)
                                        if (textView5 != null) {
                                            return CloudShareBinding(inflate as LinearLayout, imageView, imageView2, imageView3, textView, textView2, textView3, textView4, textView5)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val missingId = inflate.resources.getResourceName(j)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    /**
     * Suppressed because the labels are built by string concatenation inside setText.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val binding = binding as CloudShareBinding

        binding.backButton.setOnClickListener(this)
        binding.copyButton.setOnClickListener(this)
        binding.copyLinkButton.setOnClickListener(this)

        val string1 = getText(com.lanlevio.document.reader.my.pdf.R.string.cloud_copy_share)
        // For example, a string "Copy" produces the label "1.Copy:".
        binding.label1.setText("1.$string1:")
        val string2 = getText(com.lanlevio.document.reader.my.pdf.R.string.cloud_copy_link)
        binding.label2.setText("2.$string2:")
        binding.linkText.setText("https://docs-share.example")

        // API 33 adds the typed getSerializableExtra. Older versions use the untyped call with
        // as?, so an extra of another type gives null.
        val entity = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("CLOUD_FILE_ENTITY_TAG", CloudEntity::class.java)
            else -> intent.getSerializableExtra("CLOUD_FILE_ENTITY_TAG") as? CloudEntity
        }
        // Without an entity no link is requested, and shareText is left unchanged.
        entity?.let { (viewModel as CloudShareViewModel).loadShareLink(it) }
    }

    override fun onClick(v: View?) {
        if (ClickUtil.isFastClick()) return
        val id = v?.id
        val copyButtonId = com.lanlevio.document.reader.my.pdf.R.id.copy_button
        val copyLinkButtonId = com.lanlevio.document.reader.my.pdf.R.id.copy_link_button
        val backButtonId = com.lanlevio.document.reader.my.pdf.R.id.back_button
        // Both copy buttons share the toast and clipboard steps; only the copied text differs.
        if (id == copyButtonId || id == copyLinkButtonId) {
            // If the string resource is not found, the toast falls back to the resource ID printed
            // as a decimal number.
            val message = try {
                StringHelper.format(f_2.getApp().getString(com.lanlevio.document.reader.my.pdf.R.string.cloud_copy_success), null)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                com.lanlevio.document.reader.my.pdf.R.string.cloud_copy_success.toString()
            }
            // The toast is shown before the clipboard write. The clip is labeled with the app
            // name, and its text is read from the views at click time, so it holds whatever
            // shareText or linkText shows then.
            ToastUtils.showShort(message)
            (f_2.getApp().getSystemService("clipboard") as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(
                    com.blankj.utilcode.util.AppUtils.getAppName(),
                    if (id == copyButtonId) (binding as CloudShareBinding).shareText.text
                    else (binding as CloudShareBinding).linkText.text)
                )
        } else if (id == backButtonId) finish()
    }
}
