package config

/** Switches of the home screen's ads. */
object AdConfig {
    /** Banners are on while ads are (not premium). */
    fun bannerEnabled() = adunit.BaseAdSource.isEnabled()
}
