/*
 * Posts reminder notifications and keeps per-key, once-a-day bookkeeping in MMKV. sendNotification
 * passes several gates: an activity context, the app in the background and, below API 33, a stored
 * preference. It then posts on the reminder channel built in the static initializer, logs the
 * event and may post a TaskRunnable to the main thread. isNewDay and recordDate share one lazily
 * created MMKV instance in MmkvHolder, and recordDate stores the time that isNewDay later compares
 * against.
 */
package app.document.open;

import ads.AdRevenueManager;
import ads.TaskRunnable;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.datastore.preferences.protobuf.h1_2;

import app.cloud.ContextActivities;
import app.cloud.EventReporter;
import app.cloud.MmkvHolder;
import app.cloud.PermissionChecks;

import app.coroutines.PurchaseState;

import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;

import lifecycle.AppLifecycle;

import org.jetbrains.annotations.NotNull;

import reminders.ReminderType;

import storage.MmkvInitializer;

public final class NotificationHelper {
   /**
    * Extra PendingIntent flag bits: nonzero only on API 31 and later, zero before, and OR-ed into
    * the content intent's flags.
    */
   public static final int pendingIntentFlags;
   /**
    * Channel for every notification sendNotification posts, with vibration, badge and public
    * lockscreen visibility enabled where channels exist (API 26+).
    */
   public static final NotificationUtils.ChannelConfig reminderChannel;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      int flags;
      if (sdkInt >= 31) {
         flags = 67108864;
      } else {
         flags = 0;
      }

      pendingIntentFlags = flags;

      NotificationUtils.ChannelConfig docsChannel = new NotificationUtils.ChannelConfig("DocsNotification", "Docs Notification", 3);
      if (sdkInt >= 26) {
         docsChannel.getNotificationChannel().setShowBadge(true);
      }

      NotificationUtils.ChannelConfig reminderConfig = new NotificationUtils.ChannelConfig("DocsReminderNotification", "Docs Reminder Notification", 4);
      NotificationChannel channel = reminderConfig.getNotificationChannel();
      if (sdkInt >= 26) {
         channel.enableVibration(true);
      }

      if (sdkInt >= 26) {
         channel.setShowBadge(true);
      }

      if (sdkInt >= 26) {
         channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      }

      reminderChannel = reminderConfig;
   }

   /**
    * True only when the notification permission check passes and the user is not subscribed.
    */
   public static boolean canShowNotification(@NotNull Context context) {
      return PermissionChecks.notificationsEnabled(context) && !PurchaseState.subscribed;
   }

   public static boolean isNotificationEnabled(@NotNull Context context) {
      return canShowNotification(context);
   }

   public static boolean showNotification(Context context, int type) {
      return sendNotification(context, type);
   }

   /**
    * An empty key, a missing entry, an unavailable store or a thrown error all leave lastTime at
    * 0, the epoch, so the result is then true unless today is the epoch's own day.
    */
   public static boolean isNewDay(@NotNull String key) {
      long now = System.currentTimeMillis();
      long lastTime = 0L;
      if (!TextUtils.isEmpty(key)) {
         try {
            // Double-checked lazy creation: the outer check skips the lock once the instance
            // exists, and the inner check stops two threads from both initializing MMKV.
            if (MmkvHolder.mmkv == null) {
               synchronized (MmkvInitializer.class) {
                  if (MmkvHolder.mmkv == null) {
                     MmkvInitializer.initialize();
                     MmkvHolder.mmkv = MMKV.defaultMMKV();
                  }
               }
            }
            MMKV mmkv = MmkvHolder.mmkv;
            if (mmkv != null) {
               lastTime = mmkv.decodeLong(key, 0L);
            }
         } catch (Throwable ignored) {
         }
      }

      // Both days are encoded as yyyyMMdd numbers before comparing
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(now);
      // Calendar months are zero-based, hence the +1; month index 4 and day 9 contribute 500 + 9 =
      // 509. Both days use the device's default time zone.
      int today = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTimeInMillis(lastTime);
      int lastDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
      return today != lastDay;
   }

   /**
    * Saves the current time in milliseconds under key, which is the value isNewDay reads; empty
    * keys are ignored and storage errors are swallowed.
    */
   public static void recordDate(@NotNull String key) {
      long now = System.currentTimeMillis();
      if (!TextUtils.isEmpty(key)) {
         try {
            if (MmkvHolder.mmkv == null) {
               synchronized (MmkvInitializer.class) {
                  if (MmkvHolder.mmkv == null) {
                     MmkvInitializer.initialize();
                     MmkvHolder.mmkv = MMKV.defaultMMKV();
                  }
               }
            }
            MMKV mmkv = MmkvHolder.mmkv;
            if (mmkv != null) {
               mmkv.encode(key, now);
            }
         } catch (Throwable ignored) {
         }
      }
   }

   public static boolean sendNotification(Context context, int type) {
      Context activityContext;
      // An Activity context is needed to resolve the strings; otherwise one is looked up via
      // ContextActivities, and if none is found nothing is posted.
      if (context instanceof Activity) {
         activityContext = context;
      } else {
         activityContext = ContextActivities.findActivity(context);
      }
      if (activityContext == null) {
         return false;
      }
      if (AppLifecycle.inForeground) {
         return false;
      }
      // Below API 33 a stored boolean can turn reminders off. It defaults to true when the store
      // is missing or the read fails, so only an explicit false blocks.
      if (Build.VERSION.SDK_INT < 33) {
         boolean enabled;
         if (!TextUtils.isEmpty("p52WQq5G")) {
            try {
               if (MmkvHolder.mmkv == null) {
                  synchronized (MmkvInitializer.class) {
                     if (MmkvHolder.mmkv == null) {
                        MmkvInitializer.initialize();
                        MmkvHolder.mmkv = MMKV.defaultMMKV();
                     }
                  }
               }
               MMKV mmkv = MmkvHolder.mmkv;
               if (mmkv != null) {
                  enabled = mmkv.decodeBool("p52WQq5G", true);
               } else {
                  enabled = true;
               }
            } catch (Throwable ignored) {
               enabled = true;
            }
         } else {
            enabled = true;
         }
         if (!enabled) {
            return false;
         }
      }

      int notificationId = ReminderType.notificationId(type);
      String eventName = ReminderType.eventName(type);
      String title = activityContext.getString(ReminderType.titleRes(type));
      String content = activityContext.getString(ReminderType.contentRes(type));
      // The per-type request code keeps the PendingIntents of different reminder types distinct;
      // tapping opens the splash activity with a from extra naming the source.
      PendingIntent contentIntent = PendingIntent.getActivity(context, ReminderType.requestCode(type),
            new Intent(context, MyPDFReaderSplashActivity.class).putExtra("from", ReminderType.source(type)).addFlags(872448000),
            0x8000000 | pendingIntentFlags);
      long now = System.currentTimeMillis();
      NotificationUtils.ChannelConfig channelConfig = reminderChannel;
      ReminderContent reminderContent = new ReminderContent(now, context, title, content, contentIntent);
      Context appContext = Utils.getApp();
      Notification notification = NotificationUtils.getNotification(channelConfig, reminderContent);
      // A null tag plus the type's id means a newer reminder of the same type replaces the earlier
      // one.
      NotificationManagerCompat.from(appContext).notify(null, notificationId, notification);
      EventReporter.logEvent("create_notify", eventName);
      h1_2.e("bxzk", eventName);
      // Foreground is checked again after posting; the task is posted only when no ad is showing
      // and the user is not subscribed.
      if (!AdRevenueManager.INSTANCE.isShowing() && !AppLifecycle.inForeground) {
         if (!PurchaseState.subscribed) {
            TaskRunnable task = new TaskRunnable(0);
            new Handler(Looper.getMainLooper()).post(task);
         }
      }
      return true;
   }
}
