package app.annotation;

import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;

/**
 * Adds nothing of its own; all behaviour comes from PDFMergerUtility.
 */
public final class AnnotationEditor extends PDFMergerUtility {
}
