package listener

import android.view.View
import app.binding.SearchScreenBinding

/** The search field's clear icon (type 4): empties the query. */
class BackClickListener(private val screen: SearchScreenBinding, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        screen.searchInput.setText("")
    }
}
