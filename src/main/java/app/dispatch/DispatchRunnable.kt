package app.dispatch

import android.app.ApplicationExitInfo
import android.content.Context
import android.view.WindowInsets
import android.widget.RelativeLayout

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.appsflyer.internal.AFi1cSDK
import com.facebook.appevents.k_2
import com.facebook.internal.AttributionIdentifiers
import com.inmobi.media.u0_2
import com.inmobi.media.w3_2
import com.inmobi.media.y0_2
import com.vungle.ads.BannerAd
import com.vungle.ads.`BannerAd$adPlayCallback$1`
import com.vungle.ads.VungleError
import com.vungle.ads.internal.persistence.FilePreferences

import app.pdf.viewer.PdfViewModel

import bus.Event
import bus.EventSubscriber

import crash.CrashGuard

import events.AppEventParams

import feed.ItemsFeed

import java.io.Serializable

import loader.ItemsLoader

import media.MediaEventDispatcher

import org.json.JSONException

import sdk.FacebookConfig
import sdk.GraphRequest
import sdk.SdkException

import tasks.TaskRunner

import app.binding.EditorScreenBinding

import video.VideoEventListener

/** Runs one of several posted actions, chosen by [type], on [target] with [param]. */
class DispatchRunnable(
  val type : Int, val target : Any?, val param : Any?
) : Runnable {

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // Each branch casts target and param without checks, so a type paired with the wrong objects
    // fails with ClassCastException only when run.
    when (type) {
      0 -> {
        val dispatcher = target as DrmEventListener.EventDispatcher
        (param as DrmEventListener).onDrmKeysRemoved(dispatcher.windowIndex, dispatcher.mediaPeriodId)
      }
      1 -> {
        val dispatcher = target as VideoEventListener.EventDispatcher
        val decoderName = param as String
        dispatcher.listener.onVideoDecoderReleased(decoderName)
      }
      2 -> {
        target as MediaEventDispatcher
        throw NullPointerException()
      }
      3 -> AFi1cSDK.e(target as AFi1cSDK, param as Runnable)
      4 -> {
        val activity = target as MyPDFReaderActivity
        val screen = param as EditorScreenBinding
        (activity.getViewModel() as PdfViewModel).refreshRequested = true
        activity.updateView(screen.primaryView)
        activity.updateView(screen.secondaryView)
      }
      5 -> {
        val context = target as Context
        val applicationId = param as String?
        val sdk = FacebookConfig
        // The whole install ping is skipped while FacebookConfig is flagged as crashing, and any
        // Throwable escaping it goes to handleThrowable.
        if (!CrashGuard.isObjectCrashing(sdk)) {
          try {
            try {
              val identifiers = AttributionIdentifiers.getAttributionIdentifiers(context)
              val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
              // The key is per application id, so id "123" stores under "ping123", and a null id
              // gives "pingnull".
              val pingKey = "ping$applicationId"
              // A stored value of 0 means no successful ping has been recorded yet.
              val lastPing = preferences.getLong(pingKey, 0L)
              val params = try {
                AppEventParams.buildActivityParams(
                  AppEventParams.ActivityType.MOBILE_INSTALL_EVENT, identifiers,
                  k_2.a(context), FacebookConfig.isEventUsageLimited(context), context
                )
              } catch (e: JSONException) {
                // The wrapped exception is caught by the Exception handler below and ignored, so
                // no ping is sent.
                throw SdkException("An error occurred while publishing install.", e)
              }
              // For id "123" this gives the path "123/activities".
              val graphPath = String.format("%s/activities", applicationId)
              // Because of the short-circuit below, the request is executed only while no ping
              // time is stored, although params are still built.
              val request = GraphRequest.newPostRequest(null, graphPath, params, null)
              // Remember the time of the first successful install ping
              if (lastPing == 0L && request.executeAndWait().error == null) {
                val editor = preferences.edit()
                editor.putLong(pingKey, System.currentTimeMillis())
                // The time is stored only after a request with no error, so a failed ping is
                // retried on a later run.
                editor.apply()
              }
            } catch (e: Exception) {
              // a failed install ping is ignored
            }
          } catch (e: Throwable) {
            CrashGuard.handleThrowable(sdk, e)
          }
        }
      }
      6 -> {
        // The subscriber is the entry's key; the entry's value is not used.
        val entry = target as Map.Entry<*, *>
        val event = param as Event
        (entry.key as EventSubscriber).onEvent(event)
      }
      7 -> {
        val runnable = target as Runnable
        val callback = param as TaskRunner.Callback
        // Only Exception subclasses reach onTaskFailed, and Errors propagate; callback must be a
        // TaskRunner.Worker or the cast fails.
        try {
          runnable.run()
        } catch (e: Exception) {
          (callback as TaskRunner.Worker).runner.onTaskFailed(e)
        }
      }
      8 -> com.inmobi.ads.controllers.a_2.a(target as Context, param as com.inmobi.ads.controllers.a_2)
      9 -> com.inmobi.ads.controllers.b_2.a(target as com.inmobi.ads.controllers.b_2, param as RelativeLayout)
      10 -> u0_2.a(target as u0_2, param as ApplicationExitInfo)
      11 -> w3_2.a(target as WindowInsets, param as Context)
      12 -> y0_2.c.a(target as Context, param as y0_2.c)
      13 -> `BannerAd$adPlayCallback$1`.b(target as BannerAd, param as VungleError)
      14 -> FilePreferences.a(target as FilePreferences, param as Serializable)
      15 -> {
        val itemsLoader = target as ItemsLoader
        // Results are dropped if the loader was cancelled or has no host or adapter.
        if (!itemsLoader.isCancelled) {
          val host = itemsLoader.host
          if (host != null) {
            val adapter = host.currentAdapter()
            if (adapter != null) {
              adapter.submitItems(param as List<Nothing>?)
            }
          }
        }
      }
      else -> {
        // Every type outside 0 to 15 lands here, and host and adapter are assumed non-null.
        val itemsFeed = target as ItemsFeed
        if (!itemsFeed.isCancelled) {
          itemsFeed.host.currentAdapter().submitItems(param as List<Nothing>?)
        }
      }
    }
  }
}
