package com.google.android.material.tabs

import android.content.Context
import android.util.AttributeSet

/** The app's own TabLayout; the screens use it through the TabLayout API alone. */
class CustomTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs)
