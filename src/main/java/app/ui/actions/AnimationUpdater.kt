/*
 * Serves two animations from one update listener, picked by kind. Kind 0 passes an Int animated
 * value to the title-page activity's progress card. Any other kind turns a Float value into the
 * editor overlay's top padding. The casts depend on kind, so the constructor arguments must match
 * it in order and type.
 */
package app.ui.actions

import android.animation.ValueAnimator
import app.binding.EditorScreenBinding
import app.binding.ProgressCardBinding
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderTitlePageActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

class AnimationUpdater(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val activity = first as MyPDFReaderTitlePageActivity
                val binding = second as ProgressCardBinding
                val value = animator.animatedValue as Int
                activity.setProgress(binding, value)
            }

            else -> {
                val binding = first as EditorScreenBinding
                val activity = second as MyPDFReaderActivity

                // The Float offset is added to the activity's base top padding and truncated; for
                // example, 12.7f plus 40 gives 52.
                val value = (animator.animatedValue as Float + activity.baseTopPadding).toInt()
                val overlay = binding.overlayFrame
                overlay.setPadding(0, value, 0, overlay.paddingBottom)
            }
        }
    }
}
