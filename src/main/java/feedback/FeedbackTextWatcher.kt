package feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.SignInBinding

/** Shows the hint under the feedback text only while the text is empty. */
class FeedbackTextWatcher(private val binding: SignInBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        binding.hintText.visibility = if (s.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
