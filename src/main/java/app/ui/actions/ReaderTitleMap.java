package app.ui.actions;

import java.util.HashMap;

import app.util.MapBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Display titles keyed by reader class name. Three keys share "View PDF". The map is public and
 * mutable.
 */
public final class ReaderTitleMap {

    @NotNull
    public static final HashMap<String, String> readerNames;

    static {
        HashMap<String, String> p = MapBuilder.hashMapOf("OpenReaderActivity", "View PDF", "PDFViewer", "View PDF");
        p.put("PDFViewer2", "View PDF");
        p.put("PDFViewer3", "Word Reader");
        p.put("PDFViewer4", "PPT Reader");
        p.put("PDFViewer5", "EXCEL Reader");
        readerNames = p;
    }
}
