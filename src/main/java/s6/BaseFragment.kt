package s6

import androidx.viewbinding.ViewBinding

/** One of the names the files give the fragment root app.base.BaseBindingFragment. */
typealias BaseFragment = app.base.BaseBindingFragment<ViewBinding>
