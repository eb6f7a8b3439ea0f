/*
 * Adapts a CloudApi.ApiCallback into a callback that takes an AuthResult and an Integer code. A
 * parsed response, a handled error and a transport failure all end in deliverResult. deliverResult
 * launches a DeliverResultLambda on the main dispatcher, so the callback runs there rather than on
 * the calling thread. On success the response JSON is tagged with the request's auth type and
 * passed to CloudApi.instance.applyUserInfo before Gson maps it to an AuthResult.
 */
package app.cloud;

import login.ui.AuthRequest;
import login.ui.AuthResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import okhttp3.Call;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import app.common.GsonUtil;

// Turns an auth response into an AuthResult and reports it with a code on the main dispatcher.
public final class AuthResponseCallback extends CloudApi.ApiCallback {
    /**
     * Supplies the auth type that is written into both the JSON and the parsed result.
     */
    public final AuthRequest authRequest;
    public final Function2<AuthResult, Integer, Unit> resultCallback;

    public AuthResponseCallback(final AuthRequest authRequest, final Function2<? super AuthResult, ? super Integer, Unit> p2) {
        super();
        this.authRequest = authRequest;
        this.resultCallback = (Function2<AuthResult, Integer, Unit>)p2;
    }

    public final void deliverResult(final AuthResult authResult, final Integer n) {
        // The launch is in GlobalScope, so the callback runs later on the main thread and is not
        // tied to any lifecycle; this method returns before it runs.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new DeliverResultLambda(this.resultCallback, authResult, n, null));
    }

    @Override
    public final void handleError() {
        // Reports a null result with code 996, a value distinct from the 997 used for transport
        // failures.
        this.deliverResult(null, 996);
    }

    @Override
    public final void handleResult(final boolean b, final JsonElement element, final int n) {
        // Stays null when the element is absent or any parse step throws; the code n is passed on
        // in every case.
        AuthResult a2 = null;
        if (element != null) {
            final AuthRequest authRequest = this.authRequest;
            try {
                final JsonObject j = element.getAsJsonObject();
                // The auth type is added before applyUserInfo and before the Gson mapping, so both
                // see it in the JSON.
                j.addProperty("auth_type", authRequest.getAuthType());
                CloudApi.instance.applyUserInfo(j);
                // Gson reads the same JsonObject, which now holds auth_type, and the result's auth
                // type is then also set directly from the request.
                final Object obj = GsonUtil.getGson().fromJson(element.getAsJsonObject(), AuthResult.class);
                ((AuthResult)obj).setAuthType(authRequest.getAuthType());
                a2 = (AuthResult)obj;
            }
            catch (Throwable t) {
                // Any failure, including an element that is not a JSON object, is only logged;
                // delivery still happens with a null result.
                t.printStackTrace();
            }
        }
        this.deliverResult(a2, n);
    }

    @Override
    public final void onFailure(@NotNull final Call call, @NotNull final IOException ex) {
        ex.printStackTrace();
        // Transport failure is logged, then reported with a null result and code 997.
        this.deliverResult(null, 997);
    }

    // Coroutine body that passes the result and code to the callback.
    public static final class DeliverResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Function2<AuthResult, Integer, Unit> resultCallback;
        public final AuthResult authResult;
        public final Integer code;

        public DeliverResultLambda(final Function2<? super AuthResult, ? super Integer, Unit> resultCallback,
                final AuthResult authResult, final Integer code,
                final Continuation<? super DeliverResultLambda> $completion) {
            super(2, (Continuation) $completion);
            this.resultCallback = (Function2<AuthResult, Integer, Unit>) resultCallback;
            this.authResult = authResult;
            this.code = code;
        }

        @Override
        public final Object invoke(final Object p1, final Object p2) {
            // Builds a fresh copy through create, holding the same callback, result and code, and
            // runs its body at once.
            return ((DeliverResultLambda) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(@NotNull final Object $result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine resumed with a failure, so the callback is skipped in that
            // case.
            ResultKt.throwOnFailure($result);
            final AuthResult authResult = this.authResult;
            final Integer code = this.code;
            // Runs on the main dispatcher chosen in deliverResult; authResult may be null.
            this.resultCallback.invoke(authResult, code);
            return Unit.INSTANCE;
        }

        @Override
        @NotNull
        public final Continuation<Unit> create(final Object value, @NotNull final Continuation<?> $completion) {
            final AuthResult authResult = this.authResult;
            final Integer code = this.code;
            return (Continuation<Unit>) (Continuation) new DeliverResultLambda(this.resultCallback, authResult, code,
                    (Continuation) $completion);
        }
    }
}
