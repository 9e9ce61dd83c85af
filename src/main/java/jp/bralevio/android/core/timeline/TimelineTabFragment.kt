/*
 * Hosts a tabbed pager of timeline pages, one TimelineFragment per entry in listTimelineType, each
 * given its type as an argument and a title resource from viewConfig. pagerAdapter records the
 * default position and the page list and clears needRecreate. needToRecreate then compares against
 * that record, so it reports true once the user or timeline change streams emit, or when the
 * computed default page moves.
 */
package jp.bralevio.android.core.timeline

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import interactor.UserInteractor
import config.TimelineViewConfig
import args.setArguments
import feature.FeatureToggle

import jp.bralevio.android.core.base.BaseFragmentPagerAdapter
import jp.bralevio.android.core.base.BaseTabFragment

import org.koin.android.ext.android.inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class TimelineTabFragment : BaseTabFragment() {
    private val viewConfig: TimelineViewConfig by inject()
    private val userInteractor: UserInteractor by inject()
    private val featureToggle: FeatureToggle by inject()

    private var timelines = listOf<Pair<TimelineViewModel.TimelineType, Int?>>()

    private var needRecreate = false
    private var currentDefaultPosition = 0

    private val listTimelineType: List<Pair<TimelineViewModel.TimelineType, Int?>>
        get() {
            // listOfNotNull drops the leading null, so All is at index 0 and Following at index 1.
            // The getter rebuilds this list on every read.
            return listOfNotNull(
                null,
                TimelineViewModel.TimelineType.All to viewConfig.allTimelineTitle,
                TimelineViewModel.TimelineType.Following to viewConfig.followingTimelineTitle
            )
        }

    private fun getPagerAdapter(items: List<Pair<TimelineViewModel.TimelineType, Int?>>): List<Pair<Fragment, Int?>> {
        return items.map {
            val fragment = TimelineFragment()
            fragment.setArguments(TimelineFragment.Args(type = it.first))
            return@map (fragment to it.second)
        }
    }

    override fun defaultPositionItem(): Int {
        var position = 0
        // A missing user state counts as zero interests.
        val userItl = userInteractor.userState.value?.numberOfInterest ?: 0
        val timelineType = if (userItl > 0 && featureToggle.interestTimeline().isEnabled()) {
            TimelineViewModel.TimelineType.Interest
        } else {
            TimelineViewModel.TimelineType.All
        }
        // Returns the index of the chosen type, so All gives 0. Interest has no entry in this
        // list, so choosing it falls back to the All page at 0.
        listTimelineType.forEach {
            if (it.first == timelineType) {
                return position
            }
            position++
        }

        return 0
    }

    override fun needToRecreate(): Boolean {
        return needRecreate || currentDefaultPosition != defaultPositionItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewConfig.setupToolbar(binding.toolbar)
        // Any emission from either stream marks the pages for recreation
        val observer = Observable.merge(userInteractor.userChanges, userInteractor.timelineChanges)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { needRecreate = true }
        addDisposable(observer)
    }

    override fun pagerAdapter(): BaseFragmentPagerAdapter {
        // Recorded before the pages are built, so needToRecreate can detect a later change in the
        // default.
        currentDefaultPosition = defaultPositionItem()
        timelines = listTimelineType
        val fragments = getPagerAdapter(timelines)
        // Cleared only after the fragments exist; a stream emission after this point sets it
        // again.
        needRecreate = false
        return object :
            BaseFragmentPagerAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position].first
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun getFragment(position: Int): Fragment {
                return fragments[position].first
            }

            override fun getTimelineTitle(position: Int): Int {
                // Every page needs a non-null title, because a null title throws here.
                return fragments[position].second!!
            }
        }
    }

    override fun setShowsDialog() {
        setShowsDialog(false)
    }
}
