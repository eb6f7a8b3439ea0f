package n7

/** The files' second name for the screen root. */
typealias BaseActivity = base.BaseActivity
