/*
 * Runs the given callback whenever the shared preference under the IABTCF_TCString key changes,
 * ignoring every other key.
 */
package ads

import android.content.SharedPreferences

class ConsentChangeListener(
    private val consentCallback: () -> Unit
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (key == "IABTCF_TCString") {
            consentCallback.invoke()
        }
    }
}
