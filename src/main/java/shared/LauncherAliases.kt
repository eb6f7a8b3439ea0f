package shared

/** The launcher aliases of the splash (manifest activity-alias names) and the default open type each stands for. */
object LauncherAliases {
    val typeByAlias: Map<String, String> = mapOf(
        "PdfLauncher" to "PDF",
        "WordLauncher" to "WORD",
        "ExcelLauncher" to "EXCEL",
        "PptLauncher" to "PPT"
    )
}
