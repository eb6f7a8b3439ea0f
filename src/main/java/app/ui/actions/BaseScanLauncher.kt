package app.ui.actions

/** The scan launcher under the name ScanLauncher and ScanResultHandler use. */
typealias BaseScanLauncher = ScanLauncher2
