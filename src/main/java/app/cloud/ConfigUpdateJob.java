/*
 * Coroutine body that delivers a UserInfo and an integer code to a callback. launch calls invoke,
 * which uses create to build a fresh copy bound to the new continuation and then runs
 * invokeSuspend on that copy. The body never suspends, so it finishes in one step. The three
 * fields are fixed at construction and carried into each copy.
 */
package app.cloud;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;

import login.ui.UserInfo;

public final class ConfigUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2<UserInfo, Integer, Unit> callback;
    public final UserInfo userInfo;
    public final int code;

    public ConfigUpdateJob(Function2<? super UserInfo, ? super Integer, Unit> callback, UserInfo userInfo, int code, Continuation<? super ConfigUpdateJob> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function2<UserInfo, Integer, Unit>) callback;
        this.userInfo = userInfo;
        this.code = code;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConfigUpdateJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons result = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, and the callback is not called in that case.
        ResultKt.throwOnFailure(obj);
        // The code is boxed to match the Integer parameter of Function2.
        callback.invoke(userInfo, new Integer(code));
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object scope, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConfigUpdateJob(callback, userInfo, code, (Continuation) continuation);
    }
}
