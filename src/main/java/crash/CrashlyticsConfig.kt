package crash

/** Settings of the app's crash logging. */
class CrashlyticsConfig(val collectionEnabled: Boolean = true)
