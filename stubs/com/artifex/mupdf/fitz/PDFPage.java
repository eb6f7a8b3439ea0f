// Stand-in for MuPDF's com.artifex.mupdf.fitz.PDFPage (MuPDF is not served); the work is handed to
// PDFBox-Android (PDPage annotations).
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/** A PDF page with its annotations (links, form widgets and pop-ups are not listed). */
public class PDFPage extends Page {

    PDFPage(PDFDocument doc, int number) {
        super(doc, number);
    }

    public PDFAnnotation[] getAnnotations() {
        ArrayList<PDFAnnotation> list = new ArrayList<>();
        try {
            for (PDAnnotation a : pdPage.getAnnotations()) {
                if (!(a instanceof PDAnnotationLink || a instanceof PDAnnotationWidget || a instanceof PDAnnotationPopup)) {
                    list.add(new PDFAnnotation(this, a));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return list.toArray(new PDFAnnotation[0]);
    }

    /** Adds an empty annotation: TYPE_HIGHLIGHT, TYPE_UNDERLINE, TYPE_SQUIGGLY, TYPE_STRIKE_OUT or TYPE_INK. */
    public PDFAnnotation createAnnotation(int type) {
        PDAnnotationMarkup a;
        if (type >= PDFAnnotation.TYPE_HIGHLIGHT && type <= PDFAnnotation.TYPE_STRIKE_OUT) {
            a = new PDAnnotationTextMarkup(PDFAnnotation.SUBTYPES[type]);
        } else if (type == PDFAnnotation.TYPE_INK) {
            a = new PDAnnotationMarkup();
            a.getCOSObject().setName(COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_INK);
        } else {
            // Any other type throws here, while MuPDF also creates text, shape, stamp and other
            // annotation types.
            throw new IllegalArgumentException("unsupported annotation type " + type);
        }
        a.setRectangle(new PDRectangle(0, 0, 0, 0));
        a.setPrinted(true);
        a.setCreationDate(Calendar.getInstance());
        a.setPage(pdPage);
        try {
            pdPage.getAnnotations().add(a);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        doc.edited(a.getCOSObject());
        return new PDFAnnotation(this, a);
    }

    public void deleteAnnotation(PDFAnnotation annot) {
        COSArray annots = (COSArray) pdPage.getCOSObject().getDictionaryObject(COSName.ANNOTS);
        if (annots == null) return;
        for (int i = annots.size() - 1; i >= 0; i--) {
            if (annots.getObject(i) == annot.pdAnnot.getCOSObject()) annots.remove(i);
        }
    }

    /** Rebuilds the appearance of edited annotations; true when one was rebuilt. */
    public boolean update() {
        synchronized (doc) {
            // Edited annotations on every page of the document are rebuilt, not only this page's,
            // unlike MuPDF's page update.
            return doc.refreshAppearances();
        }
    }
}
