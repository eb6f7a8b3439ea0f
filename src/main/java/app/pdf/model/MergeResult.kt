package app.pdf.model

/** A merge source: the opened (and unlocked) PDF document. */
typealias MergeResult = com.tom_roush.pdfbox.pdmodel.PDDocument
