package edit

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lanlevio.document.reader.my.pdf.ui.widget.CheckableImageView
import com.lanlevio.document.reader.my.pdf.ui.widget.PdfEditHandleBar

/** The edit handle bar's five tool icons, each handed on to the reader's PdfEditHandler. */
class FirstIconAction(private val bar: PdfEditHandleBar) : (View) -> Unit {
    override fun invoke(view: View) { bar.handler?.onHighlightClick() }
}

class SecondIconAction(private val bar: PdfEditHandleBar) : (View) -> Unit {
    override fun invoke(view: View) { bar.handler?.onInkClick() }
}

class ThirdIconAction(private val bar: PdfEditHandleBar) : (View) -> Unit {
    override fun invoke(view: View) { bar.handler?.onUnderlineClick() }
}

class FourthIconAction(private val bar: PdfEditHandleBar) : (View) -> Unit {
    override fun invoke(view: View) { bar.handler?.onStrikeOutClick() }
}

class FifthIconAction(private val bar: PdfEditHandleBar) : (View) -> Unit {
    override fun invoke(view: View) { bar.handler?.onCopyTextClick() }
}

/** A checkable tool icon: a tap makes it the one checked icon and runs its tool. */
class IconClickHandler(
    private val icon: CheckableImageView,
    private val action: (View) -> Unit,
    private val bar: PdfEditHandleBar
) : (View) -> Unit {
    override fun invoke(view: View) {
        bar.resetSelection()
        icon.isChecked = true
        action(view)
    }
}

class ToastUtilsProvider(private val bar: PdfEditHandleBar) : () -> ToastUtils {
    override fun invoke(): ToastUtils = ToastUtils.make()
}
