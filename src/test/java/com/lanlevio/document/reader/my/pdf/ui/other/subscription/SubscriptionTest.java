/*
 * Drives the paywall activity under Robolectric against a CloudServer started once for the class,
 * then the home activity at the end. The tests run in name order, a_ to f_, because they share
 * state for the whole process: PurchaseState, AdState, the MmkvHolder store, the backend's request
 * counts and the purchase recorded in d_. e_ restores that purchase and f_ reads it back from the
 * backend. openPaywall builds the activity and waits until the yearly price is shown, so each test
 * starts from a priced screen. Running one test alone or in another order can change its outcome.
 */
package com.lanlevio.document.reader.my.pdf.ui.other.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.binding.ListHeaderBinding2;
import app.binding.SubscriptionBinding;
import app.cloud.MmkvHolder;
import adstate.AdState;
import app.coroutines.PurchaseState;
import app.dialog.RetainDialog;
import cloudserver.CloudServer;

/**
 * The paywall through its real screen, the billing stand-in and the backend replacement (in this order), then the home
 * screen's first start refreshing the premium state from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubscriptionTest {
    /**
     * Product id used for both the billing record and the backend registration in d_.
     */
    private static final String YEARLY = "pdf_vip_yearly";

    /**
     * The backend is started once before the first test and stays up, so its request counts add up
     * across the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    /**
     * Each round advances the paused main looper by 100 ms of simulated time and sleeps 20 ms of
     * real time, so background work can post results that the next idle then runs. After 20 s of
     * wall-clock time it fails with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The paywall with its plans priced. */
    private static MyPDFSubscriptionActivity openPaywall() throws InterruptedException {
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // prices arrive later, so the wait is on the yearly plan's price text becoming non-empty.
        MyPDFSubscriptionActivity activity = Robolectric.buildActivity(MyPDFSubscriptionActivity.class).setup().get();
        SubscriptionBinding b = activity.getBinding();
        waitFor(() -> b.planYear.tvPrice.getText().length() > 0);
        return activity;
    }

    /**
     * Returns the first RetainDialog attached to the activity, or null while none is.
     */
    private static RetainDialog retainDialog(MyPDFSubscriptionActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof RetainDialog) return (RetainDialog) f;
        return null;
    }

    @Test
    public void a_paywallListsThePlansWithStorePrices() throws Exception {
        SubscriptionBinding b = openPaywall().getBinding();
        assertEquals("Weekly", b.planWeek.txtPackageType.getText().toString());
        assertEquals("Monthly", b.planMonth.txtPackageType.getText().toString());
        assertEquals("Yearly", b.planYear.txtPackageType.getText().toString());
        assertEquals("$4.99", b.planWeek.tvPrice.getText().toString());
        assertEquals("$4.99", b.planYear.tvPrice.getText().toString());
        // Prices per week: monthly / 4, yearly / 53 weeks.
        assertEquals(" $1.25 /week", b.planMonth.tvPriceDetail.getText().toString());
        // Worked number: yearly $4.99 / 53 = 0.094..., shown to two decimals as $0.09. Both
        // expected strings keep their leading space.
        assertEquals(" $0.09 /week", b.planYear.tvPriceDetail.getText().toString());
        // The close mark on the title row leaves the paywall.
        testutil.ScreenWaitsKt.tap(b.headLayout);
        // isFinishing turns true as soon as finish() is called, so no looper idling is needed
        // before the check.
        assertTrue(((MyPDFSubscriptionActivity) b.getRoot().getContext()).isFinishing());
    }

    @Test
    public void b_cancelledPurchaseLeavesUnpaidAndOffersRetention() throws Exception {
        // An offer shown long ago has expired: this retention dialog counts a new 15 minutes.
        MmkvHolder.putLong(System.currentTimeMillis() - 20 * 60_000L, "cabZVD2w");
        // The offer time was stored 20 minutes back, so the paywall opens with no retention dialog
        // attached.
        MyPDFSubscriptionActivity activity = openPaywall();
        assertNull(retainDialog(activity));
        // In this test no purchase has been recorded in the billing client, so the purchase
        // attempt ends cancelled and the retention dialog appears instead of the screen finishing.
        activity.getBinding().txtClearCode.performClick();
        // The wait covers both the fragment being attached and its binding field being set,
        // because the next steps read views through that binding.
        waitFor(() -> retainDialog(activity) != null && retainDialog(activity).binding != null);
        assertFalse(PurchaseState.INSTANCE.isPurchased());
        assertFalse(activity.isFinishing());
        ListHeaderBinding2 dialog = retainDialog(activity).binding;
        // detailText can still be empty when the binding exists, so the test waits for the first
        // text.
        waitFor(() -> dialog.detailText.getText().length() > 0);
        assertEquals(View.VISIBLE, dialog.container.getVisibility());
        // A new 15-minute offer: "15" when the first tick runs in the millisecond the offer starts, else "14".
        String minutes = dialog.detailText.getText().toString();
        // The shown text doubles as the assertion message, so a failure reports what was actually
        // displayed.
        assertTrue(minutes, minutes.equals("15") || minutes.equals("14"));
    }

    @Test
    public void c_restoreWithoutPurchaseSaysSo() throws Exception {
        MyPDFSubscriptionActivity activity = openPaywall();
        activity.getBinding().txtRestore.performClick();
        // messageRes holds null until restore reports its outcome.
        waitFor(() -> activity.viewModel().getMessageRes().getValue() != null);
        // The cast selects assertEquals(long, long). Without it, an int next to an Integer would
        // match both that overload and the Object one.
        assertEquals(R.string.restore_fail, (int) activity.viewModel().getMessageRes().getValue());
        // c_ runs before d_, so no purchase exists yet and premium stays off.
        assertFalse(PurchaseState.INSTANCE.isPurchased());
    }

    @Test
    public void d_recordedPurchaseIsAcknowledgedVerifiedAndTurnsPremiumOnAndAdsOff() throws Exception {
        assertTrue(AdState.INSTANCE.getEnabled());
        // The same product and token go to the billing client and the backend, with an expiry 365
        // × 86,400,000 ms (one year) ahead.
        BillingClient.recordPurchaseForTest(YEARLY, "token-yearly");
        CloudServer.registerPurchase(YEARLY, "token-yearly", "GPA.test-token-yearly",
                System.currentTimeMillis() + 365L * 86_400_000L);
        MyPDFSubscriptionActivity activity = openPaywall();
        activity.getBinding().txtClearCode.performClick();
        // Here a purchase is recorded, so the same click finishes the paywall, unlike in b_.
        waitFor(activity::isFinishing);
        assertTrue(PurchaseState.INSTANCE.isPurchased());
        assertFalse(AdState.INSTANCE.getEnabled());
        // The count is cumulative over the class, so it equals 1 only while a_ to c_ send no
        // verification request.
        assertEquals(1, CloudServer.count("/pay/google_check"));
        List<Purchase> owned = new ArrayList<>();
        // A separate BillingClient with a no-op listener queries owned subscriptions. Its callback
        // fills a plain list, which waitFor then polls.
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, p) -> { }).build()
                .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                        (r, list) -> owned.addAll(list));
        waitFor(() -> !owned.isEmpty());
        // The purchase made through the paywall comes back acknowledged.
        assertTrue(owned.get(0).isAcknowledged());
    }

    @Test
    public void e_restoreFindsThePurchaseAgain() throws Exception {
        // Depends on d_: the purchase recorded there is still owned, so restore finds it and asks
        // the backend for its order information.
        MyPDFSubscriptionActivity activity = openPaywall();
        activity.getBinding().txtRestore.performClick();
        waitFor(() -> activity.viewModel().getMessageRes().getValue() != null);
        assertEquals(R.string.restore_success, (int) activity.viewModel().getMessageRes().getValue());
        assertTrue(CloudServer.count("/pay/order_info") > 0);
        assertTrue(PurchaseState.INSTANCE.isPurchased());
    }

    @Test
    public void f_homeFirstStartRefreshesThePremiumStateFromTheBackend() throws Exception {
        // A new process starts unpaid: home's startup coroutine asks the backend for the subscription.
        PurchaseState.subscribed = false;
        // Environment.isExternalStorageManager, asked by home, reads the primary external storage.
        ShadowEnvironment.addExternalDir("sdcard");
        // Building the home activity is enough. The premium flag is set again from the backend,
        // which still holds the purchase registered in d_.
        Robolectric.buildActivity(MainMyPDFActivity.class).setup();
        waitFor(PurchaseState.INSTANCE::isPurchased);
        // Turning premium on also turns ads off, as in d_.
        assertFalse(AdState.INSTANCE.getEnabled());
    }
}
