/*
 * Lets the user pick a region from a list built in code, then confirm it with an Apply menu item.
 * The RecyclerView's adapter receives a fixed list of regions and a warning message, plus
 * listeners bound to this activity. setSelectedRegion stores a region and invalidates the menu.
 * The menu is then rebuilt: Apply is enabled once a region is set, and its throttled click handler
 * is subscribed again.
 */
package com.beldaza.flatalk.region

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.beldaza.flatalk.R
import com.beldaza.flatalk.datastore.FlatalkPreferences
import com.beldaza.flatalk.model.Region
import io.reactivex.disposables.Disposable
import e.a.a.a.a.a_2
import jp.bralevio.android.core.base.BaseActivity
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class SelectRegionActivity : BaseActivity() {

    private val clientPreferences: FlatalkPreferences by inject()

    private lateinit var adapter: RegionAdapter
    /**
     * Null until a region is set, and while null the Apply item is disabled.
     */
    private var selectedRegion: Region? = null
    /**
     * Kept so that each menu rebuild disposes the previous item's click subscription before
     * subscribing the new one.
     */
    private var applyClickDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val warningMessages = listOf(
                getString(R.string.region_select_warning)
        )
        val ratioRegions = listOf(
                Region.JAPAN,
                Region.THAILAND,
                Region.CHINA,
                Region.INDONESIA,
                Region.RUSSIA,
                Region.OTHER)

        val recyclerView = RecyclerView(this)
        val backgroundColor = ContextCompat.getColor(
                this@SelectRegionActivity,
                R.color.grey_100
        )
        recyclerView.background = ColorDrawable(backgroundColor)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = RegionAdapter(
                data = a_2(
                        emptyList(),
                        ratioRegions,
                        warningMessages
                ),
                onRegionPreviewListener = RegionClickListener(this),
                onClickRatioListener = RegionSelectListener(this)
        )
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
                SpacingDecoration(
                        this@SelectRegionActivity,
                        R.color.grey_100,
                        1f,
                        8f,
                        8f
                )
        )
        setContentView(recyclerView)
        supportActionBar!!.setTitle(getString(R.string.region_select_title))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        val menuItem = menu.add(R.string.common_apply)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.isEnabled = selectedRegion != null

        applyClickDisposable?.dispose()
        val clickDisposable = menuItem.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ApplyClickHandler(this))
        applyClickDisposable = clickDisposable
        addDisposable(clickDisposable)

        return true
    }

    private fun setSelectedRegion(ratio: Region) {
        this.selectedRegion = ratio
        // Rebinds every row so that both the old and the new selection redraw.
        // invalidateOptionsMenu then runs onCreateOptionsMenu again to update Apply's enabled
        // state.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        invalidateOptionsMenu()
    }
}
