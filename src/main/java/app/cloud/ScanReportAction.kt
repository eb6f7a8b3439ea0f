/*
 * Reports scan metrics through EventReporter when invoked as a no-argument callback. Time since
 * startTime is bucketed under a first-scan or regular event name. On a first scan, the count of
 * all text entities and the count of PDF-typed ones are also bucketed and reported.
 */
package app.cloud

class ScanReportAction(
    private val startTime: Long,
    private val firstScan: Boolean
) : () -> Unit {
    override fun invoke() {
        val costTime = System.currentTimeMillis() - startTime
        val entities = DocumentScanner.textEntities
        EventReporter.reportEvent(
            if (firstScan) "first_scan_file_time" else "scan_file_time",
            EventReporter.formatDurationRange(costTime, EventReporter.smallBucketLimits)
        )

        if (firstScan) {
            EventReporter.reportEvent(
                "first_scan_file_num", EventReporter.formatCountRange(entities.size)
            )

            var pdfCount = 0
            if (!entities.isEmpty()) {
                for (docEntity in entities) {
                    if (FileType.PDF == docEntity.docType) {
                        // addExact throws instead of wrapping past Int.MAX_VALUE.
                        pdfCount = Math.addExact(pdfCount, 1)
                    }
                }
            }
            EventReporter.reportEvent(
                "first_scan_pdf_num", EventReporter.formatCountRange(pdfCount)
            )
        }
    }
}
