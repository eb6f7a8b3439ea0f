package ads

/**
 * Posted after a reminder went out while the app is in the background: kind 0 preloads the launch
 * ad (open_screen_2) so it is ready when the notification is tapped.
 */
class TaskRunnable(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            LaunchAdManager.loadAd(AdRevenueManager.TriggerType.Preload)
        }
    }
}
