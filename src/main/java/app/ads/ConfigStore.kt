package app.ads

/** Maps an ad scene to the analytics key its show results are reported under. */
class ConfigStore {
    companion object {
        /** Scenes that report under a shared key; every other scene reports as "ad_<scene>_show". */
        @JvmField
        val configMap: Lazy<HashMap<String, String>> = lazy {
            hashMapOf(
                "open_screen_1" to "ad_launch_screen_show",
                "open_screen_2" to "ad_launch_screen_show",
                "open_screen_3" to "ad_launch_screen_show",
            )
        }

        @JvmStatic
        fun toKey(scene: String): String = configMap.value[scene] ?: "ad_${scene}_show"
    }
}
