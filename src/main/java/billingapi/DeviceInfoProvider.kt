/*
 * Supplies client and device ids and the app and system languages as strings.
 */
package billingapi

interface DeviceInfoProvider {
    fun getClientId(): String
    fun getDeviceId(): String
    fun getAppLanguage(): String
    fun getSystemLanguage(): String
}
