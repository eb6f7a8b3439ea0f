/*
 * Consumes an OkHttp response whose JSON body carries a numeric code and a data array of products.
 * When code is 0, each array element is mapped to a ProductItem, and the list is handed to the
 * callback through a DeliverProductsLambda on the main dispatcher. Other codes, a missing body and
 * transport failures never reach the callback. An exception outside the item loop calls it with
 * null on the thread that runs onResponse.
 */
package app.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import billing.ProductItem;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

// Parses the "data" array of a successful response and hands the list to the callback on the main dispatcher.
public final class ListResponseCallback implements Callback {
    public final Function1<List<ProductItem>, Unit> callback;

    public ListResponseCallback(final Function1<? super List<ProductItem>, Unit> p1) {
        this.callback = (Function1<List<ProductItem>, Unit>) (Function1) p1;
    }

    @Override
    public final void onFailure(@NotNull final Call call, @NotNull final IOException ex) {
        // Failures are only logged; the callback is not invoked on this path.
        ex.printStackTrace();
    }

    @Override
    public final void onResponse(@NotNull final Call call, @NotNull final Response response) {
        final Function1<List<ProductItem>, Unit> callback = this.callback;
        try {
            final ResponseBody body = response.body();
            if (body != null) {
                // body.string() reads the whole body and can be consumed only once.
                final String string = body.string();
                if (string != null) {
                    final JsonObject json = (JsonObject) androidx.datastore.preferences.protobuf.h1_2.c0()
                            .fromJson(string, JsonObject.class);
                    final JsonElement code = json.get("code");
                    // Delivery happens only when code is present and equal to 0; any other code or
                    // a missing field ends here with no callback.
                    if (code != null && code.getAsInt() == 0) {
                        ArrayList filteredProducts;
                        try {
                            filteredProducts = new ArrayList<>();
                            // A missing or non-array data field throws here and is caught just
                            // below.
                            for (JsonElement item : json.get("data").getAsJsonArray()) {
                                filteredProducts.add(androidx.datastore.preferences.protobuf.h1_2.c0().fromJson(item, ProductItem.class));
                            }
                        }
                        catch (Throwable t) {
                            t.printStackTrace();
                            // A failure on any item discards the whole list: the callback receives
                            // null, but still through the main dispatcher.
                            filteredProducts = null;
                        }
                        // Delivery is posted, so the callback runs later on the main thread, after
                        // onResponse has returned.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                new DeliverProductsLambda(callback, filteredProducts, null));
                    }
                }
            }
        }
        catch (Throwable t2) {
            t2.printStackTrace();
            // Errors from reading or parsing the body land here and call back with null directly
            // on the calling thread, not through the main dispatcher.
            callback.invoke(null);
        }
    }

    // Coroutine body that passes the parsed list to the callback.
    public static final class DeliverProductsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Function1<List<ProductItem>, Unit> callback;
        public final List<ProductItem> products;

        public DeliverProductsLambda(final Function1<? super List<ProductItem>, Unit> callback,
                final List<ProductItem> products, final Continuation<? super DeliverProductsLambda> $completion) {
            super(2, (Continuation) $completion);
            this.callback = (Function1<List<ProductItem>, Unit>) (Function1) callback;
            this.products = products;
        }

        @Override
        public final Object invoke(final Object p1, final Object p2) {
            // create copies the callback and list into a new instance, whose body runs
            // immediately.
            return ((DeliverProductsLambda) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(@NotNull final Object $result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed resumption is rethrown before the callback is reached.
            ResultKt.throwOnFailure($result);
            // products is null when item parsing failed.
            this.callback.invoke(this.products);
            return Unit.INSTANCE;
        }

        @Override
        @NotNull
        public final Continuation<Unit> create(final Object value, @NotNull final Continuation<?> $completion) {
            return (Continuation<Unit>) (Continuation) new DeliverProductsLambda(this.callback, this.products,
                    (Continuation) $completion);
        }
    }
}
