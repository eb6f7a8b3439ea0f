/*
 * Lets the user pick an app language, saves its code in MMKV under "key_app_language" and then
 * moves on to the main screen. Navigator.start builds the launching intent with an "apply_change"
 * flag and copies the caller's data, type, "from" extra and widget extras. setupViews reads that
 * flag to decide whether a back button is shown and whether route steps are reported. The done
 * click then takes one of two paths: in apply mode it restarts MainMyPDFActivity, and otherwise it
 * forwards the same intent details to it. A native ad is placed in adContainer from onResume,
 * limited by canShowPopup and the purchase state.
 */
package com.lanlevio.document.reader.my.pdf.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ak.ClickUtil
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.Interstitial2AdManager
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.NativeAdManager
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.tencent.mmkv.MMKV
import c8.LanguageSelectCallback
import df.NativeAdHandle
import ads.AdShower
import ads.SimpleNativeAdFactory
import app.document.open.FileOpener
import n7.BaseActivity
import app.coroutines.PurchaseState
import storage.MmkvInitializer
import app.cloud.EventReporter
import app.cloud.LanguageSupport
import app.cloud.LanguageSupport.LanguageOption
import app.cloud.MmkvHolder
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.LanguageBinding
import app.binding.LanguageItemBinding

class MyPDFLanguageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the "apply_change" extra; true means the user is changing an existing choice rather
     * than picking one for the first time.
     */
    var applyChange = false
    var languageAdapter: LanguageAdapter? = null
    /**
     * Handle of the native ad last shown; any earlier handle is dismissed when a new one replaces
     * it.
     */
    var currentPopup: NativeAdHandle? = null
    /**
     * Cleared once an ad is shown and set again only on a resume that follows a pause, which
     * allows at most one ad per pause and resume cycle.
     */
    var canShowPopup = true
    /**
     * Makes sure the done-click event is reported only once per activity instance, however often
     * done is tapped.
     */
    var languageClickTracked = false
    var selectCallback: LanguageSelectCallback? = null

    /**
     * A single-selection list over the languages. selectedPosition is an index into languages and
     * starts at 0, which is the current-locale row whenever setupViews found a match.
     */
    class LanguageAdapter(languages: ArrayList<LanguageOption>) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        val languages: List<LanguageOption> = languages
        var selectedPosition = 0

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            // Only the row whose position equals selectedPosition is checked.
            holder.binding.checkmark.isSelected = selectedPosition == position
            holder.binding.title.text = languages[position].name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.overlay_widget_main, parent, false)
            // Follows the same first-missing-view pattern as inflateBinding, checking checkmark
            // and then title.
            var missingId = R.id.checkmark
            val check = ViewBindings.findChildViewById(root, R.id.checkmark) as AppCompatImageView?
            if (check != null) {
                missingId = R.id.title
                val title = ViewBindings.findChildViewById(root, R.id.title) as AppCompatTextView?
                if (title != null) {
                    return LanguageViewHolder(
                        LanguageItemBinding(
                            root as ConstraintLayout,
                            check,
                            title
                        )
                    )
                }
            }

            val resName: String = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resName)
        }

        override fun getItemCount(): Int {
            return languages.size
        }

        inner class LanguageViewHolder(val binding: LanguageItemBinding) :
            RecyclerView.ViewHolder(binding.root), View.OnClickListener {
            init {
                binding.root.setOnClickListener(this)
            }

            override fun onClick(view: View?) {
                if (view != null) {
                    // bindingAdapterPosition can be -1 while the holder is detached or waiting for
                    // a rebind; the range check keeps that value from becoming the selection.
                    val position = bindingAdapterPosition
                    if (position >= 0 && position < itemCount) {
                        selectedPosition = position
                        // A full refresh is needed so the previously checked row is redrawn
                        // unchecked, not just the newly tapped row redrawn checked.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun inflateBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.overlay_bubble_view, null, false)
        // The lookups run in the order action_bar, back_button, done_button, ad_container,
        // language_list, spacer; the action bar is checked but not passed to LanguageBinding.
        var missingId = R.id.action_bar
        val actionBar =
            ViewBindings.findChildViewById(root, R.id.action_bar) as LinearLayout?
        if (actionBar != null) {
            missingId = R.id.back_button
            val button = ViewBindings.findChildViewById(root, R.id.back_button) as AppCompatImageView?
            if (button != null) {
                missingId = R.id.done_button
                val doneButton = ViewBindings.findChildViewById(root, R.id.done_button) as MaterialButton?
                if (doneButton != null) {
                    missingId = R.id.ad_container
                    val adContainer =
                        ViewBindings.findChildViewById(root, R.id.ad_container) as MaxHeightFrameLayout?
                    if (adContainer != null) {
                        missingId = R.id.language_list
                        val languageList =
                            ViewBindings.findChildViewById(root, R.id.language_list) as RecyclerView?
                        if (languageList != null) {
                            missingId = R.id.spacer
                            val spacer = ViewBindings.findChildViewById(root, R.id.spacer) as Space?
                            if (spacer != null) {
                                return LanguageBinding(
                                    root as LinearLayout,
                                    button,
                                    doneButton,
                                    adContainer,
                                    languageList,
                                    spacer
                                )
                            }
                        }
                    }
                }
            }
        }

        val resName: String = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts loading a native ad through the shared manager as soon as the activity is
        // created.
        val nativeAdView = NativeAdManager.getInstance()
        nativeAdView.loadNativeAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        val interstitialAdManager = Interstitial2AdManager.getInstance()
        interstitialAdManager.showInterstitialAd(this)
    }

    override fun setupViews() {
        val intent = getIntent()
        // Both a null intent and a missing extra give false, which selects the first-run path.
        this.applyChange = intent?.getBooleanExtra("apply_change", false) == true

        val binding = binding as LanguageBinding

        val layoutManager = WrapLayoutLinearLayoutManager(this)
        binding.languageList.layoutManager = layoutManager

        val languages = LanguageSupport.LANGUAGES
        // Copying the shared list lets the reordering below change this screen without touching
        // LanguageSupport.LANGUAGES.
        val arrayList = ArrayList(languages)

        // Move the language matching the current locale to the top of the list.
        val locale1 = LanguageSupport.currentLocale(this)
        if (locale1 != null) {
            // Stays -1 when no language matches the locale, which leaves the order unchanged.
            var selectedPosition = -1
            val iterator = arrayList.iterator()
            var i = 0
            while (true) {
                if (!iterator.hasNext()) break
                val lang = iterator.next()
                if (lang.matches(locale1)) {
                    selectedPosition = i
                    break
                }
                i++
            }
            // For example, with the list [en, fr, de] and the locale matching de at index 2,
            // removeAt(2) returns de and add(0, ...) gives [de, en, fr]; a match at index 0 needs
            // no move.
            if (selectedPosition > 0) {
                arrayList.add(0, arrayList.removeAt(selectedPosition))
            }
        }

        val adapter = LanguageAdapter(arrayList)
        languageAdapter = adapter
        binding.languageList.adapter = adapter

        // In apply mode the spacer gives way to a visible back button.
        if (applyChange) {
            binding.spacer.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.backButton.setOnClickListener(this)
        }

        binding.doneButton.setOnClickListener(this)

        if (!applyChange) {
            // Route step 1 is reported only on the first-run path; step 2 is reported when done is
            // tapped on that same path.
            EventReporter.reportRouteStep(1)
        }
    }

    override fun onClick(view: View?) {
        if (ClickUtil.isFastClick()) return
        if (view != null) {
            val stringCode: String
            when (view.id) {
                R.id.back_button -> finish()
                R.id.done_button -> {
                    if (!languageClickTracked) {
                        languageClickTracked = true
                        EventReporter.reportEvent("ad_language_settings_click", "False")
                    }

                    val adapter = languageAdapter
                    // Falls back to "en" when the adapter has not been created yet.
                    stringCode = adapter?.languages?.get(adapter.selectedPosition)?.code ?: "en"

                    if (!TextUtils.isEmpty("key_app_language")) {
                        // Any error while initializing or writing is swallowed, so the navigation
                        // below still runs.
                        try {
                            // This is double-checked lazy initialization: the second null check
                            // inside the lock stops two threads from both initializing MMKV and
                            // overwriting the shared instance.
                            if (MmkvHolder.mmkv == null) {
                                synchronized(MmkvInitializer::class.java) {
                                    if (MmkvHolder.mmkv == null) {
                                        MmkvInitializer.initialize()
                                        MmkvHolder.mmkv = MMKV.defaultMMKV()
                                    }
                                }
                            }
                            val sharedPref = MmkvHolder.mmkv

                            if (sharedPref != null) {
                                sharedPref.encode("key_app_language", stringCode)
                            }
                        } catch (e: Throwable) {
                        }
                    }

                    if (applyChange) {
                        // Restart the main screen unless the first entry stays selected.
                        val adapter2 = languageAdapter
                        // Index 0 holds the current-locale row after the reordering in setupViews,
                        // so keeping it means the language did not change and no restart is
                        // needed.
                        if (adapter2 == null || adapter2.selectedPosition != 0) {
                            val context = getApplicationContext()
                            if (context != null) {
                                val intent = Intent(context, MainMyPDFActivity::class.java)
                                intent.addFlags(872448000)
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        EventReporter.reportRouteStep(2)

                        // The data, type and "from" extra are copied so the main screen receives
                        // the same file or source that was originally passed to this screen.
                        val originalIntent = getIntent()
                        val launchIntent = Intent(this, MainMyPDFActivity::class.java)
                        if (originalIntent != null) {
                            val data = originalIntent.data
                            if (data != null) {
                                launchIntent.setDataAndType(data, originalIntent.type)
                            }
                            val from = originalIntent.getStringExtra("from")
                            if (from != null) {
                                launchIntent.putExtra("from", from)
                            }
                        }

                        if (originalIntent != null) {
                            // Widget extras are carried over as well, completing the hand-off that
                            // Navigator.start began.
                            QuickEntranceWidget.IntentExtras.copyWidgetExtras(
                                originalIntent,
                                launchIntent
                            )
                        }

                        FileOpener.startActivitySafely(this, launchIntent)
                    }

                    // The activity finishes on both paths, including in apply mode when no restart
                    // happens.
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        // wasPaused comes from BaseActivity; the first resume keeps the initial true, and later
        // resumes reopen the ad slot only after a pause.
        if (wasPaused) {
            canShowPopup = true
        }
        super.onResume()
        showLanguagePopup(true)
    }

    fun showLanguagePopup(isAutoShow: Boolean) {
        if (!canShowPopup) {
            return
        }
        // Purchased users never get the ad.
        if (PurchaseState.isPurchased) {
            return
        }
        val adFactory = SimpleNativeAdFactory(this)

        if (selectCallback == null) {
            // Created once and reused for every showNative call on this instance.
            selectCallback = LanguageSelectCallback(this)
        }

        val adHandle = AdShower.showNative(
            this,
            (binding as LanguageBinding).adContainer,
            adFactory,
            "language_select_2",
            isAutoShow,
            selectCallback!!
        )
        // Only a non-null handle counts as shown; at that point the gate closes and any previous
        // ad is dismissed before it is replaced.
        if (adHandle != null) {
            canShowPopup = false
            if (currentPopup != null) {
                currentPopup?.dismiss()
            }
            this.currentPopup = adHandle
        }
    }

    companion object Navigator {
        const val DEFAULT_INT = 0

        /**
         * With only a context, the intent carries just "apply_change" set to false.
         */
        fun start(
            context: Context,
            originalIntent: Intent? = null,
            applyCurrentChange: Boolean = false
        ) {
            val intent = Intent(context, MyPDFLanguageActivity::class.java)
                .putExtra("apply_change", applyCurrentChange)

            if (originalIntent != null) {
                val data = originalIntent.data
                if (data != null) {
                    intent.setDataAndType(data, originalIntent.type)
                }
                val from = originalIntent.getStringExtra("from")
                if (from != null) {
                    intent.putExtra("from", from)
                }
            }

            if (originalIntent != null) {
                QuickEntranceWidget.IntentExtras.copyWidgetExtras(originalIntent, intent)
            }

            // The intent is started through FileOpener.startActivitySafely rather than a direct
            // startActivity call.
            FileOpener.startActivitySafely(context, intent)
        }
    }
}
