package core

/** App-wide constants of the startup path. */
object AppConstants {
    /** The data URI the default-viewer tip opens to reset the default app; the splash only reports it. */
    const val resetDefaultOpenUri = "content://com.lanlevio.document.reader.my.pdf.reset/default_open"
}
