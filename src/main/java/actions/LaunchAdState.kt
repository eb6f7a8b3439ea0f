package actions

import ads.LaunchAdManager

/** The launch ad's progress as home sees it: started once the title page loads it, completed once it was shown. */
object LaunchAdState {
    val started: Boolean get() = LaunchAdManager.isActive
    val completed: Boolean get() = LaunchAdManager.isShown
}
