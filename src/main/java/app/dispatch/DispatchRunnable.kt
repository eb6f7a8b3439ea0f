package app.dispatch

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

import app.binding.EditorScreenBinding

/**
 * Runs one of several posted actions, chosen by [type], on [target] with [param]. Only the app's type 4 is kept;
 * the merged SDK lambdas (media3 DRM/video, AppsFlyer, Facebook install ping, event bus, task runner, InMobi,
 * Vungle, item loaders) are left out: their classes are not served.
 */
class DispatchRunnable(
  val type : Int, val target : Any?, val param : Any?
) : Runnable {

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (type) {
      4 -> {
        val activity = target as MyPDFReaderActivity
        val screen = param as EditorScreenBinding
        // Pulses the share button (the reader's startPulseAnimation, which only this post calls).
        activity.startPulseAnimation(screen.shareButton)
      }
    }
  }
}
