/*
 * Shows a list of regions for the user to pick one, with a warning line under the list. The choice
 * lives in selectedRegion. The adapter reads it through a lambda, so selectRegion rebinds every
 * row and rebuilds the menu. The Apply action is enabled only once a region is chosen. Apply
 * passes the region and the feature flags to RegionPurchaser, refreshes appSettings and closes the
 * screen.
 */
package jp.bralevio.android.core.region

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.HeaderFooterList
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.refresh
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.setOnMenuClick
import org.koin.android.ext.android.inject

class SelectRegionActivity : BaseActivity() {
    private val purchaseManager by inject<RegionPurchaser>()
    private val billingFlow by inject<FeatureFlags>()
    private val regions: List<Region> = listOf(
        Region.JAPAN,
        Region.THAILAND,
        Region.CHINA,
        Region.INDONESIA,
        Region.MALAYSIA,
        Region.RUSSIA,
        Region.OTHER
    )
    private var selectedRegion: Region? = null
    private lateinit var adapter: RegionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SelectRegionActivity, RecyclerView.VERTICAL, false)
        }
        // The adapter gets no header, the seven regions, and the warning string as the footer.
        adapter =
            RegionAdapter(
                HeaderFooterList(
                    emptyList(),
                    regions,
                    listOf(getString(StringResources.core_region_select_warning))
                ) as List<Any>, { selectedRegion == it }, this::selectRegion
            )
        recyclerView.adapter = adapter
        // The last two items (final region and the warning footer) get no divider
        recyclerView.addItemDecoration(object : DividerDecoration(ColorRes.core_divider, 1f, 8f, 8f) {
            // With eight items, itemCount minus 2 is 6, so dividers are drawn only for positions 0
            // to 5.
            override fun shouldDrawDivider(position: Int) = position < adapter.itemCount - 2
        })
        setContentView(recyclerView)
        supportActionBar!!.title = getString(StringResources.core_region_select_title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.add(StringResources.common_apply).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // The menu is rebuilt after every selection, so this flag follows selectedRegion, and
            // the !! below depends on the item being disabled until a choice exists.
            isEnabled = selectedRegion != null
        }.setOnMenuClick {
            purchaseManager.purchase(billingFlow, selectedRegion!!)
            appSettings.refresh()
            finish()
        }
        return true
    }

    private fun selectRegion(region: Region) {
        selectedRegion = region
        // Every row is rebound because the previously checked row must clear and its position is
        // not tracked.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        invalidateOptionsMenu()
    }
}
