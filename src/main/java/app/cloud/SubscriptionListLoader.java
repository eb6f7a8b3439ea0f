package app.cloud;

import billing.ProductQuery;

import com.lanlevio.document.reader.my.pdf.ui.other.subscription.SubscriptionPurchasesHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.android.billingclient.api.ProductDetails;

/**
 * Queries subscription items, then passes the result to a callback.
 */
public final class SubscriptionListLoader extends ProductQuery {
    public final Function1<List<ProductDetails>, Unit> callback;

    /**
     * Delegates to the base class constructor, then stores the callback.
     */
    public SubscriptionListLoader(ArrayList collection,
                                  SubscriptionPurchasesHandler consumer) {
        // Fixes the query to the "subs" product type.
        super("subs", collection);
        // The handler is cast to Function1, so it must implement it or construction throws
        // ClassCastException.
        this.callback = (Function1<List<ProductDetails>, Unit>) (Function1) consumer;
    }

    /**
     * Processes the query response.
     *
     * @param subs A list of subscription items.
     * @param isSuccess True if the query was successful, false otherwise.
     */
    @Override
    public final void onQueryFinished(ArrayList subs, boolean isSuccess) {
        Function1<List<ProductDetails>, Unit> callback = this.callback;
        // On failure subs is ignored and the callback receives null, so the callback must handle
        // null.
        if (isSuccess) {
            // Pass the list of subscription items
            callback.invoke(subs);
        } else {
            // Indicate failure by passing null
            callback.invoke(null);
        }
    }
}
