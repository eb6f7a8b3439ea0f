package core

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.cloud.MmkvHolder
import com.blankj.utilcode.util.Utils
import storage.MmkvInitializer

/**
 * Startup services the splash needs before routing: storage first, then the utilities bound to the app and the
 * day/night mode the settings saved (key_day_night_mode).
 */
object StartupInitializer {
    fun prepare() {
        MmkvInitializer.ensureInitialized()
    }

    fun initialize(context: Context) {
        Utils.init(context.applicationContext as Application)
        if (!MmkvHolder.containsKey("key_day_night_mode")) return
        val mode = if (MmkvHolder.getBoolean("key_day_night_mode", false)) AppCompatDelegate.MODE_NIGHT_YES
        else AppCompatDelegate.MODE_NIGHT_NO
        if (AppCompatDelegate.getDefaultNightMode() != mode) AppCompatDelegate.setDefaultNightMode(mode)
    }
}
