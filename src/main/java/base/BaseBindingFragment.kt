package base

import androidx.viewbinding.ViewBinding

/** One of the names the files give the fragment root app.base.BaseBindingFragment. */
typealias BaseBindingFragment = app.base.BaseBindingFragment<ViewBinding>
