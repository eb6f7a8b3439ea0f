package layer

import android.content.Context
import app.annotation2.AnnotationListener

/** The open reader's drag layer over its pages (kept in ViewerRegistry.layers while the reader is open). */
class PageDragHandler(val context: Context, val listener: AnnotationListener)
