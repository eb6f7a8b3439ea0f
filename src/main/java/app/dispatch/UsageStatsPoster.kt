package app.dispatch

import login.ui.LoginSession
import usage.UsageStats

/** Publishes the usage stats on the main thread. */
class UsageStatsPoster(private val stats: UsageStats, private val kind: Int) : Runnable {
    override fun run() {
        LoginSession.usageStats.value = stats
    }
}
