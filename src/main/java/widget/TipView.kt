package widget

import android.content.Context
import android.widget.FrameLayout

/** The reader's edit-button tip that its container removes when tapped ("I got it") or on back. */
class TipView(context: Context) : FrameLayout(context)
