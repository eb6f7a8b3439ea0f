package app.cloud;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import login.ui.UserInfo;

/**
 * Delivers user info, possibly null, and the result code to the callback from a coroutine.
 */
public final class ConfigUpdateJob extends jm.g_2 implements Function2 {
    public final Function2<UserInfo, Integer, Unit> callback;
    public final UserInfo userInfo;
    public final int code;

    public ConfigUpdateJob(Function2<? super UserInfo, ? super Integer, Unit> callback, UserInfo userInfo, int code, hm.d_2<? super ConfigUpdateJob> continuation) {
        super(2, (hm.d_2) continuation);
        this.callback = (Function2<UserInfo, Integer, Unit>) callback;
        this.userInfo = userInfo;
        this.code = code;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh job through b and runs its body at once.
        return ((ConfigUpdateJob) (Object) b((ip.f0_2) scope, (hm.d_2) continuation)).k(Unit.INSTANCE);
    }

    @Override
    public final Object k(@NotNull Object obj) {
        im.a_2 result = im.a_2.COROUTINE_SUSPENDED;
        dm.p_2.a(obj);
        // Runs whatever the code, including error codes with null info.
        callback.invoke(userInfo, new Integer(code));
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final hm.d_2<Unit> b(Object scope, @NotNull hm.d_2<?> continuation) {
        return (hm.d_2<Unit>) (hm.d_2) new ConfigUpdateJob(callback, userInfo, code, (hm.d_2) continuation);
    }
}
