package ads

/** Ad formats; LaunchAdManager.show maps ordinals 1-3 to the scenes open_screen_2/1/3. */
enum class AdSourceType {
    BANNER,
    APP_OPEN,
    INTERSTITIAL,
    NATIVE,
}
