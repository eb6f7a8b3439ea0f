/*
 * Static lookup from screen class names to display titles, built once at class load. Seven names
 * map to four titles, and get returns null for any other name.
 */
package app.ui.actions;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class ReaderTitleMap {

    @NotNull
    public static final HashMap<String, String> readerNames;

    static {
        HashMap<String, String> p = MapsKt.hashMapOf(new Pair<>("OpenReaderActivity", "View PDF"), new Pair<>("PDFViewer", "View PDF"));
        p.put("PDFViewer2", "View PDF");
        p.put("PDFViewer3", "Word Reader");
        p.put("PDFViewer4", "PPT Reader");
        p.put("PDFViewer5", "EXCEL Reader");
        readerNames = p;
    }
}
