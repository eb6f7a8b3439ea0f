package app.favorite

/** Launch sources that arrive in the splash's "from" extra (notification taps), with the label reported for each. */
enum class Arithmetic(val fromKey: String, val label: String) {
    NEW_DOCS("NOTIFICATION_NEW_DOCS", "new_docs"),
    PHOTO_TO_PDF("NOTIFICATION_PHOTO_TO_PDF", "photo_to_pdf"),
    DOC_2PDF_SUCCESS("NOTIFICATION_DOC_2PDF_SUCCESS", "doc_2pdf_success"),
    DOC_2PDF_FAIL("NOTIFICATION_DOC_2PDF_FAIL", "doc_2pdf_fail")
}
