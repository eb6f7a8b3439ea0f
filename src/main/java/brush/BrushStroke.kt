package brush

import com.artifex.mupdf.fitz.Point

/** One ink stroke drawn on a page: page index, colour (ARGB), width and paths in page points. */
class BrushStroke(val page: Int, var color: Int, val width: Float, val points: Array<Array<Point>>)
