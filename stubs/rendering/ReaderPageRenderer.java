/*
 * Stand-in for the office-document engine's own page renderer: the plain stand-in control draws no
 * pages (it shows the document's text), so this only carries the context it is made with.
 */
package rendering;

import android.content.Context;

import drawing.PageRenderer;

public class ReaderPageRenderer implements PageRenderer {
    public final Context context;

    public ReaderPageRenderer(Context context) {
        this.context = context;
    }
}
