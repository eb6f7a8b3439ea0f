/*
 * Runs the subscription purchase screen. It shows the week, month and year plan rows, fetches pay
 * items from the cloud API and hands their product ids to PurchaseManager to load prices, then
 * starts a purchase for whichever plan the view model holds as selected. View-model LiveData
 * drives the banner, the extra section, the texts and the retain confirmation, while a FlowBus
 * TextHolder event re-enters the purchase from the retain flow. Purchase outcomes, page exit and
 * missing network, Play services or prices are reported through EventReporter. Slide transitions
 * use overrideActivityTransition on API 34 and later, and overridePendingTransition on older
 * versions when the screen is started and finished.
 */
package com.lanlevio.document.reader.my.pdf.ui.other.subscription

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.base.BaseBindingActivity
import eventbus.FlowBus
import app.document.open.ClickUtils
import app.cloud.CloudApi
import app.cloud.EventReporter
import app.cloud.PayItemsRequest
import cloud.PurchaseManager
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.common.GoogleApiAvailability
import app.binding.PlanItemBinding
import app.binding.SubscriptionBinding
import app.dialog.ConfirmDialogFragment
import app.dialog.RetainDialog
import app.ui.actions.TextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutines.PurchaseState
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import subscription.ClearCodeListener
import vip.GradientShaderFactory
import subscription.RestoreClickListener
import subscription.SubscriptionViewModel
import subscription.ToolBarClickAction

class MyPDFSubscriptionActivity : BaseBindingActivity<SubscriptionViewModel, SubscriptionBinding>() {

    /**
     * Used as the event name for page-level diagnostics such as "no_net", "no_google",
     * "price_is_null" and "no_price".
     */
    val pageName: String = "vip_page_show"

    override fun createRootView(): View {
        val viewBinding = createBinding()
        // Stored before returning so that later requireBinding calls in setupViews and the
        // observers find it.
        binding = viewBinding
        // 浅色状态栏（深色状态栏图标）
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return viewBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        super.observeData()
        // Null values are ignored. While the banner is shown the bottom layout's elevation drops
        // to 0; otherwise it takes the corner-radius dimension as its elevation.
        viewModel().bannerVisible.observe(this) {
            if (it != null) {
                requireBinding().banner.root.visibility = if (it) View.VISIBLE else View.GONE
                if (it) {
                    requireBinding().bottomLayout.elevation = 0f
                } else {
                    requireBinding().bottomLayout.elevation =
                        resources.getDimension(R.dimen.detail_bottom_card_corner_radius)
                }
            }
        }

        // Receives TextHolder events on the main dispatcher, bound to this activity's lifecycle.
        // Events that arrive while the activity is finishing are dropped.
        FlowBus.instance().observe(
            this,
            TextHolder::class.java.name,
            Dispatchers.Main.immediate
        ) { event: TextHolder ->
            if (!isFinishing) {
                // With no selected plan the type defaults to 2, giving "week". Type 3 gives
                // "month" and any other type, including 6, gives "year". For example, event text
                // "abc" with type 3 yields "abc_month".
                val planType = viewModel().selectedProduct?.planType() ?: 2
                val productId = "${event.text}_${
                    when (planType) {
                        2 -> "week"
                        3 -> "month"
                        else -> "year"
                    }
                }"
                EventReporter.logEvent("vip_subscription_continue_by_retain", productId)
                // The built id only labels the retain events. The purchase itself buys the
                // selected plan's product id inside startSubscription.
                startSubscription(productId)
            }
        }

        // Each non-null choice opens a confirm dialog. Each of its two labels joins a localized
        // prefix with the choice's text and note, in the form prefix:text(note).
        viewModel().retainChoice.observe(this) {
            if (it != null) {
                val first =
                    "${getString(R.string.vip_subscription_yep)}:${it.positiveText}(${it.positiveNote})"
                val second =
                    "${getString(R.string.vip_subscription_anyway)}:${it.negativeText}(${it.negativeNote})"
                ConfirmDialogFragment(first, second, SubscriptionDialogClickListener(this))
                    .show(supportFragmentManager)
            }
        }


        // The emitted value is not read. The text is rebuilt from the current selectedProduct, and
        // nothing changes when no plan is selected.
        viewModel().planChanged.observe(this) {
            val plan = viewModel().selectedProduct
            if (plan != null) {
                val month = when (plan.planType()) {
                    2 -> getString(R.string.vip_subscription_week)
                    3 -> getString(R.string.vip_subscription_month)
                    else -> getString(R.string.vip_subscription_year)
                }
                // $1 and $2 are literal placeholders in the resource string, because a dollar sign
                // before a digit is not a Kotlin template. They are replaced by the period name
                // and the plan price.
                requireBinding().txtSubscriptionInfo.text =
                    getString(R.string.vip_subscription_sub).replace("$1", month)
                        .replace("$2", plan.price)
            }
        }

        viewModel().extraVisible.observe(this) {
            if (it != null) {
                requireBinding().extraLayout.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        viewModel().primaryText.observe(this) {
            if (it != null) {
                requireBinding().txtPrimary.text = it
            }
        }

        viewModel().secondaryText.observe(this) {
            if (it != null) {
                requireBinding().txtSecondary.text = it
            }
        }
    }

    override fun loadData() {
        // The Play services check runs only when a network is present, so an offline device logs
        // "no_net" but never "no_google". Neither case stops the loading below.
        if (!NetworkUtils.isConnected()) {
            EventReporter.logEvent(pageName, "no_net")
            ToastUtils.showLong(this.getString(R.string.net_connetcion_fail))
        } else if (
            0 != GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        ) {
            EventReporter.logEvent(pageName, "no_google")
        }
        val viewModel = viewModel()
        // Page info loads on the IO dispatcher inside the view model's scope, off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadPageInfo()
        }
        // Initialized before getPayItems so PurchaseManager is ready when the pay-items callback
        // asks it to load subscription items.
        PurchaseManager.init(applicationContext)
        // 获取入口来源
        val sourceVipTag = intent.getStringExtra("SOURCE_VIP_TAG")
        // Null when the activity was opened without the SOURCE_VIP_TAG extra. In that case the
        // success-source event is skipped later.
        viewModel().sourceTag = sourceVipTag
        // Extra info is requested only for users who are not already VIP.
        if (!PurchaseState.isVip) {
            val viewModel = viewModel()
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadExtraInfo()
            }
        }
        CloudApi.getPayItems(
            PayItemsRequest {
                // Items without a product id are skipped. If none remain, no price lookup is made
                // and nothing is logged. A null list logs "price_is_null" instead.
                it?.let { pay_items ->
                    var subscription_items = ArrayList<String>()
                    for (item in pay_items) {
                        var id = item.productId()
                        id?.let {
                            subscription_items.add(it)
                        }
                    }
                    if (!subscription_items.isEmpty()) {
                        // The handler receives the full pay-item list, including items that had no
                        // id, together with this activity.
                        PurchaseManager.loadSubscriptionItems(
                            subscription_items,
                            SubscriptionPurchasesHandler(this, pay_items)
                        )
                    }
                }
                if (null == it) {
                    EventReporter.logEvent(pageName, "price_is_null")
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        requireBinding().apply {
            headLayout.setOnClickListener(ToolBarClickAction(this@MyPDFSubscriptionActivity, 0))

            val features = arrayOf(
                txFeature1,
                txFeature2,
                txFeature3,
                txFeature4
            )

            // Prepends a bullet to whatever text each feature view already holds.
            features.forEachIndexed { index, textView ->
                textView.text = "· ${textView.text}"
            }
            // 初始化三个 plan 项
            val plans = arrayOf(2, 3, 6)
            // Codes 2, 3 and 6 are the only ones getPlanItemView maps to a row, so each of the
            // three rows gets its package-type label here.
            for (planId in plans) {
                getPlanItemView(planId)?.let { binding ->
                    setPlanLabel(binding, planId)
                }
            }

            ClickUtils.setDebouncedClickListener(
                txtRestore,
                RestoreClickListener(this@MyPDFSubscriptionActivity)
            )

            ClickUtils.setDebouncedClickListener(
                txtClearCode,
                ClearCodeListener(this@MyPDFSubscriptionActivity)
            )
        }
    }

    override fun createBinding(): SubscriptionBinding {
        return SubscriptionBinding.inflate(layoutInflater)
    }

    @SuppressLint("WrongConstant")
    override fun usesCustomTransition(): Boolean {
        // On API 34 and later, both the opening and closing transitions are registered here. Older
        // versions use overridePendingTransition in start and finish instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_in_right, R.anim.slide_out_left
            )
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slide_out_left, R.anim.slide_in_right
            )
        }
        return super.usesCustomTransition()
    }

    /**
     * Builds a rounded frame rather than a filled box. RoundRectShape draws the outer rounded
     * rectangle minus an inner one inset by the margin on every side, and the shader factory
     * paints that frame with a two-colour gradient.
     */
    fun setGradientBackground(layout: RelativeLayout) {
        val startColor = "#F95E3E".toColorInt()
        val endColor = "#BC1FFD".toColorInt()

        // 渐变颜色数组（起点 -> 终点）
        val colors = intArrayOf(startColor, endColor)

        // 圆角半径数组
        val r_top = resources.getDimension(R.dimen.plan_item_topCorners)
        val marginHorizontalDp = resources.getDimension(R.dimen.bg_layout_margin)
        // Eight values, one x and one y radius for each of the four corners, all equal.
        val radii: FloatArray = floatArrayOf(
            r_top, r_top,
            r_top, r_top,
            r_top, r_top,
            r_top, r_top
        )

        // 为背景形状四边应用相同的间距
        val inset = RectF(marginHorizontalDp, marginHorizontalDp, marginHorizontalDp, marginHorizontalDp)

        // 内部圆半径（比外部略小一点以适应insets）
        val innerRadius = r_top - marginHorizontalDp
        // Inner corners shrink by the inset so the frame keeps an even width around the bends. For
        // example, a 16px outer radius with a 4px margin gives 12px inner corners.
        val innerRadii: FloatArray = floatArrayOf(
            innerRadius, innerRadius,
            innerRadius, innerRadius,
            innerRadius, innerRadius,
            innerRadius, innerRadius
        )

        val bgShape: Shape = RoundRectShape(radii, inset, innerRadii)

        // 渐变着色器
        val shaderFactory = GradientShaderFactory(colors)
        val background = ShapeDrawable(bgShape)
        background.shaderFactory = shaderFactory
        layout.background = background
    }


    /**
     * productId is used only for the retain success event. The SKU bought is the selected plan's
     * product id, and nothing happens when no plan is selected or the plan has no id.
     */
    fun startSubscription(productId: String) {
        val plan = viewModel().selectedProduct
        plan?.productId()?.let { skuId ->
            PurchaseManager.purchase(this, skuId, object : PurchaseManager.SubscriptionListener {
                override fun onReady() {
                    // Shows the loading indicator once the purchase flow is ready. Both other
                    // callbacks hide it.
                    showLoading(true)
                }

                // The plan type is logged only when isSubscribing is true. The source and retain
                // events, hiding the loader and finish() happen on every change.
                override fun onSubscriptionChanged(isSubscribing: Boolean) {
                    val currentPlan = viewModel().selectedProduct
                    if (currentPlan != null && isSubscribing) {
                        EventReporter.logEvent(
                            "vip_subscription_success_type",
                            when (currentPlan.planType()) {
                                2 -> "week"
                                3 -> "month"
                                else -> "year"
                            }
                        )
                    }
                    val source = viewModel().sourceTag
                    source?.let {
                        EventReporter.logEvent("vip_subscription_success_source", it)
                    }
                    if (!StringUtils.isEmpty(productId)) {
                        EventReporter.logEvent("vip_subscription_success_by_retain", productId)
                    }
                    showLoading(false)
                    finish()
                }

                override fun onResult(code: Int, subCode: Int) {
                    showLoading(false)
                    // The two codes are joined only when subCode is non-zero and differs from
                    // code. Code 3 with subCode 7 gives "3,7", while code 3 with subCode 0 or 3
                    // gives "3".
                    val temp = if (subCode != 0 && code != subCode) {
                        // 不相等的时候
                        "$code,$subCode"
                    } else {
                        "$code"
                    }
                    // The retain dialog appears at most once per view model, however many
                    // purchases fail. The flag is set before the dialog is shown.
                    if (!viewModel().retainDialogShown) {
                        viewModel().retainDialogShown = true
                        RetainDialog.Factory.newInstance(
                            getPriceText(),
                            "cancel_sub",
                            false
                        )
                            .show(supportFragmentManager)
                    }
                    EventReporter.logEvent("vip_subscription_fail", temp)
                }
            })
        }
    }

    /**
     * Builds the same text as the planChanged observer: the period name and price put into the
     * vip_subscription_sub template. Returns an empty string when no plan is selected.
     */
    fun getPriceText(): String {
        val plan = viewModel().selectedProduct
        return if (plan != null) {
            val month = when (plan.planType()) {
                2 -> getString(R.string.vip_subscription_week)
                3 -> getString(R.string.vip_subscription_month)
                else -> getString(R.string.vip_subscription_year)
            }
            val price = plan.price
            getString(R.string.vip_subscription_sub).replace("$1", month)
                .replace("$2", price)
        } else {
            ""
        }
    }


    /**
     * Maps plan codes to their row bindings. Any other code yields null, which the loop in
     * setupViews skips.
     */
    fun getPlanItemView(planId: Int): PlanItemBinding? {
        return when (planId) {
            2 -> requireBinding().planWeek // week
            3 -> requireBinding().planMonth  // month
            6 -> requireBinding().planYear // yearly
            else -> null
        }
    }

    fun setPlanLabel(
        binding: PlanItemBinding,
        planId: Int,
    ) {
        // Only codes 2, 3 and 6 get a label. Any other code sets the text to null.
        val txPackageTypeStr: String? = when (planId) {
            2 -> getString(2131821099)
            3 -> getString(2131821098)
            6 -> getString(2131821100)
            else -> null
        }
        binding.txtPackageType.text = txPackageTypeStr
    }

    /** Shows the head banner once the plans have their prices. */
    fun loadData(banner: View) {
        banner.visibility = View.VISIBLE
    }

    override fun finish() {
        super.finish()

        // Below API 34, the closing slide is applied right after super.finish(). On newer
        // versions, the transition registered in usesCustomTransition applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right)
        }

    }

    override fun onDestroy() {
        // vip_page_close is reported only for a user who did not subscribe while network, Play
        // services and loaded prices were all present.
        if (!viewModel().subscribed) {
            val isHasNetwork = NetworkUtils.isConnected()
            val isHasGoogleServer = (0 == GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this))
            if (isHasNetwork && isHasGoogleServer && viewModel().priceLoaded
            ) {
                EventReporter.logEvent("vip_page_close")
            }
        }
        // Checked separately from the block above, so "no_price" is logged whenever prices never
        // loaded, whether or not the user subscribed.
        if (!viewModel().priceLoaded) {
            EventReporter.logEvent(pageName, "no_price")
        }
        EventReporter.logEvent("vip_page_exit")
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Puts the source tag under SOURCE_VIP_TAG, the key that loadData reads back into the view
         * model's sourceTag.
         */
        fun start(activity: FragmentActivity, sourceTag: String) {
            val intent = Intent(
                activity,
                MyPDFSubscriptionActivity::class.java
            )
            intent.putExtra("SOURCE_VIP_TAG", sourceTag)
            activity.startActivity(intent)
            // Only older APIs need this call here. API 34 and later use the transitions set in
            // usesCustomTransition.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }
    }

}
