package callbacks

import app.binding.TabPagerBinding
import app.document.open.TabSelectionListener
import com.google.android.material.tabs.TabLayout
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLocalFilesActivity

/** The cloud upload tabs' tab styling: the home tabs' TabSelectionListener on the screen's tab strip. */
class CloudTabSelectedListener(
    val activity: MyPDFCloudLocalFilesActivity,
    val binding: TabPagerBinding
) : TabLayout.OnTabSelectedListener by TabSelectionListener(binding.tabLayout)
