// Stand-in for MuPDF's com.artifex.mupdf.fitz.Document (MuPDF is not served); the work is handed to
// PDFBox-Android (PDDocument).
package com.artifex.mupdf.fitz;

import com.blankj.utilcode.util.Utils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.io.RandomAccessBufferedFileInputStream;
import com.tom_roush.pdfbox.pdfparser.PDFParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * An open document. Every document is a PDF (openDocument gives a PDFDocument). A file locked by a user password
 * stays locked (needsPassword() true, no pages to load) until authenticatePassword succeeds; countPages still tells
 * its pages, read from the unencrypted page tree. Failures are thrown as RuntimeException.
 */
public class Document {
    final File file;
    PDDocument pd;
    String password = "";
    private int lockedPageCount;
    private PDFRenderer renderer;

    Document(String filename) {
        if (!PDFBoxResourceLoader.isReady()) PDFBoxResourceLoader.init(Utils.getApp());
        file = new File(filename);
        try {
            pd = PDDocument.load(file);
        } catch (InvalidPasswordException locked) {
            lockedPageCount = probePageCount(file);
        } catch (IOException e) {
            throw new RuntimeException("cannot open document: " + filename, e);
        }
    }

    public static Document openDocument(String filename) {
        return new PDFDocument(filename);
    }

    public boolean needsPassword() {
        return pd == null;
    }

    /** True when the password opens the document (any password does for one that isn't encrypted). */
    public boolean authenticatePassword(String password) {
        if (pd != null && !pd.isEncrypted()) return true;
        try {
            PDDocument opened = PDDocument.load(file, password);
            if (pd != null) pd.close();
            pd = opened;
            renderer = null;
            this.password = password;
            return true;
        } catch (InvalidPasswordException wrong) {
            return false;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int countPages() {
        return pd != null ? pd.getNumberOfPages() : lockedPageCount;
    }

    public Page loadPage(int number) {
        if (pd == null) throw new IllegalStateException("document is locked or closed");
        return new PDFPage((PDFDocument) this, number);
    }

    public void destroy() {
        try {
            if (pd != null) pd.close();
        } catch (IOException ignored) {
        }
        pd = null;
    }

    PDFRenderer renderer() {
        if (renderer == null) {
            renderer = new PDFRenderer(pd);
            renderer.setAnnotationsFilter(a -> !"Highlight".equals(a.getSubtype()) && !"Squiggly".equals(a.getSubtype()));
        }
        return renderer;
    }

    /** Page count of a locked file from its trailer and page tree, which are not encrypted; 0 when unreadable. */
    private static int probePageCount(File file) {
        try (RandomAccessBufferedFileInputStream in = new RandomAccessBufferedFileInputStream(file)) {
            return new PDFParser(in) {
                int count() throws IOException {
                    try {
                        parsePDFHeader();
                        COSDictionary root = (COSDictionary) resolve(parseXref(getStartxrefOffset()).getItem(COSName.ROOT));
                        COSDictionary pages = (COSDictionary) resolve(root.getItem(COSName.PAGES));
                        return ((COSNumber) resolve(pages.getItem(COSName.COUNT))).intValue();
                    } finally {
                        getDocument().close();
                    }
                }

                COSBase resolve(COSBase base) throws IOException {
                    return base instanceof COSObject ? parseObjectDynamically((COSObject) base, false) : base;
                }
            }.count();
        } catch (Exception e) {
            return 0;
        }
    }
}
