/*
 * Packs several unrelated callbacks into one class: each instance holds a target object and an
 * integer kind, and every interface method casts the target to the type it needs. A caller must
 * therefore pair the target type with the method it will trigger. Player listener events, a
 * display refresh update, sign-in results, guarded reads, cursor rows and two pass-through
 * callbacks are served here. Only invoke and execute read kind; the other methods ignore it.
 */
package app.listeners;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.Display;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.Player;

import com.appsflyer.internal.AFb1rSDK;
import com.appsflyer.internal.AFd1aSDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.kwai.network.a.lo_2;
import com.kwai.network.a.tn_2;

import analytics.ListenerDispatch;
import analytics.PlayerStateEvent;
import eventlog.DroppedEvent;
import persistence.EventRecordReader;
import persistence.EventSource;
import persistence.EventStore;
import playback.PlaybackMappers;
import login.ui.GoogleSignInHelper;
import synchronization.SynchronizationGuard;
import util.ListenerSet;
import video.VideoFrameReleaseHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionHandler implements ListenerSet.Event, PlaybackMappers.Mapper, VideoFrameReleaseHelper.DisplayHelper.Callback, AFd1aSDK.AFa1zSDK, ActivityResultCallback, SynchronizationGuard.Action, EventRecordReader.RecordMapper, tn_2.b_2 {

    /**
     * Selects a branch in invoke (0 versus any other value) and in execute (6 versus any other
     * value); no other method reads it.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast made by whichever method is called, or that method
     * throws ClassCastException.
     */
    public final Object target;

    public ActionHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kind 0 expects a PlayerSnapshot target and forwards its available commands; every other
        // kind treats the target as a state handler and the listener argument as the event.
        switch (i) {
            case 0:
                ((Player.Listener) obj).onAvailableCommandsChanged(((PlayerSnapshot) obj2).availableCommands);
                return;
            default:
                ListenerDispatch.dispatchEvent((PlayerStateEvent.StateHandler) obj2, (PlayerStateEvent) obj);
                return;
        }
    }

    // Stores the vsync period of the display and an offset of 80% of it, or clears both when no display is known.
    public final void updateRefreshRate(Display display) {
        VideoFrameReleaseHelper helper = (VideoFrameReleaseHelper) this.target;
        if (display != null) {
            // The period is nanoseconds per frame and the offset is 80% of it: at 60 Hz, 1e9 / 60
            // gives 16666666 ns and 16666666 * 80 / 100 gives 13333332 ns. Multiplying before
            // dividing keeps the integer rounding to one step.
            helper.vsyncOffsetNs = (helper.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Both fields receive the same marker value, so neither keeps a figure from an earlier
            // display.
            helper.vsyncDurationNs = -9223372036854775807L;
            helper.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    @Override
    public final void a(long j, long j2, long j3) {
        // Passes the three values through unchanged to the static method on the target.
        lo_2.b((lo_2) this.target, j, j2, j3);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        GoogleSignInHelper helper = (GoogleSignInHelper) this.target;
        ActivityResult result = (ActivityResult) obj;
        if (result != null) {
            Unit unit = null;
            handled:
            {
                // -1 is the platform's OK result code, and only then is the returned intent parsed
                // for an account.
                if (result.getResultCode() == -1) {
                    try {
                        // getResult rethrows a failed task as ApiException, which the catch below
                        // turns into a callback.
                        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                                .getResult(ApiException.class);
                        if (account != null) {
                            String idToken = account.getIdToken();
                            String id = account.getId();
                            Unit accountUnit;
                            // Sign-in completes only when both the account id and the ID token are
                            // non-empty; a missing photo URL is passed on as null.
                            if (id != null && id.length() != 0 && idToken != null && idToken.length() != 0) {
                                String displayName = account.getDisplayName();
                                Uri photoUrl = account.getPhotoUrl();
                                helper.completeSignIn(displayName, photoUrl != null ? photoUrl.toString() : null, id, idToken);
                                accountUnit = Unit.INSTANCE;
                            } else {
                                Function1 callback = helper.failureCallback;
                                if (callback != null) {
                                    callback.invoke(Boolean.FALSE);
                                    accountUnit = Unit.INSTANCE;
                                } else {
                                    accountUnit = null;
                                }
                            }
                            // accountUnit is null only when no failure callback is set, so the
                            // code falls through to the generic failure path, which finds no
                            // callback and does nothing.
                            if (accountUnit != null) {
                                unit = accountUnit;
                                break handled;
                            }
                        }
                        Function1 callback = helper.failureCallback;
                        if (callback != null) {
                            callback.invoke(Boolean.FALSE);
                            unit = Unit.INSTANCE;
                        }
                    } catch (ApiException e) {
                        e.printStackTrace();
                        Function1 callback = helper.failureCallback;
                        if (callback != null) {
                            // 12501: the user cancelled the sign-in
                            callback.invoke(e.getStatusCode() == 12501);
                            unit = Unit.INSTANCE;
                        }
                    }
                } else {
                    // A result other than OK is reported as cancelled
                    Function1 callback = helper.failureCallback;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                        unit = Unit.INSTANCE;
                    }
                }
            }
            // unit stays null when no callback ran; the code below then reports false, or does
            // nothing if no callback is set. A null result goes straight there.
            if (unit != null) {
                return;
            }
        }
        Function1 callback = helper.failureCallback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
    }

    @Override // synchronization.SynchronizationGuard.Action
    public final Object execute() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 6 reads from an EventStore target; any other kind fetches from an EventSource
        // target, and the value is returned to the guard that runs this action.
        switch (i) {
            case 6:
                return ((EventStore) obj).read();
            default:
                return ((EventSource) obj).fetch();
        }
    }

    @Override // persistence.EventRecordReader.RecordMapper
    public final Object apply(Object obj) {
        EventRecordReader reader = (EventRecordReader) this.target;
        Cursor cursor = (Cursor) obj;
        // Each row must hold an int in column 0 and a string in column 1; every row is recorded as
        // dropped for reaching the retry limit, and null is returned because the work is the side
        // effect. An empty cursor records nothing.
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            reader.recordDroppedEvent(i, DroppedEvent.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override
    public final void onConfigurationChanged(boolean z) {
        // Forwards the flag unchanged to the static method on the target.
        AFb1rSDK.c((AFb1rSDK) this.target, z);
    }
}
