/*
 * Restyles CustomTabLayout tabs as selection moves. The selected tab's custom TextView and the
 * indicator take the selected colour and style 1, and an unselected tab's text reverts to the
 * unselected colour and style 0.
 */
package app.document.open

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanlevio.document.reader.my.pdf.R
import com.google.android.material.tabs.CustomTabLayout
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(val tabLayout: CustomTabLayout) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is ignored. A tab without a TextView custom view keeps its look, but the
        // indicator colour still changes.
        if (tab != null) {
            val selected = tabLayout.context.getColor(R.color.tab_selected)
            tabLayout.setSelectedTabIndicatorColor(selected)
            (tab.customView as? TextView)?.setTextColor(selected)
            (tab.customView as TextView?)?.typeface = Typeface.defaultFromStyle(1)
        }
    }

    /**
     * The indicator colour is left as it is here.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val unselected = ContextCompat.getColor(tabLayout.context, R.color.tab_unselected)
        (tab.customView as? TextView)?.setTextColor(unselected)
        (tab.customView as TextView?)?.typeface = Typeface.defaultFromStyle(0)
    }

    /**
     * Reselecting changes nothing, because the tab already has the selected look.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
