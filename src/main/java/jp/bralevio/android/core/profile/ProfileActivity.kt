/*
 * Hosts a ProfileFragment in R.id.container for a user id carried by the launch intent.
 * createIntent stores the id as an extra. onCreate sets the layout, up button and title, then
 * reads that extra and adds the fragment under a fixed tag. Each resume records the screen in
 * ScreenState.
 */
package jp.bralevio.android.core.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import jp.bralevio.android.core.R
import jp.bralevio.android.core.app.ScreenState
import jp.bralevio.android.core.base.BaseActivity

class ProfileActivity : BaseActivity() {

  companion object {
    private const val EXTRA_USER_ID = "jp.bralevio.android.core.EXTRA_USER_ID"
    private const val TAG_PROFILE = "FRAGMENT_TAG_PROFILE"

    private fun buildIntent(context: Context, userId: Long?): Intent {
      return Intent(context, ProfileActivity::class.java)
          .putExtra(EXTRA_USER_ID, userId)
    }

    /**
     * 本クラスを起動するIntentを作成します。
     * @param context コンテキスト
     * @param id ユーザーID
     * @return Intent
     */
    fun createIntent(context: Context, id: Long): Intent {
      return buildIntent(context, id)
    }
  }

  private fun showProfileFragment() {
    var id: Long? = null
    // Without the extra the id stays null, and the fragment is created with null.
    if (intent.hasExtra(EXTRA_USER_ID)) {
      id = intent.extras!!.getLong(EXTRA_USER_ID)
    }
    showFragment(id)
  }

  private fun showFragment(id: Long?) {
    val fragmentManager = supportFragmentManager
    val fragmentContainerId = R.id.container
    var f = fragmentManager.findFragmentByTag(TAG_PROFILE)

    // The fragment is added only when none is registered under TAG_PROFILE, so a fragment restored
    // after recreation is kept and not stacked with a second one.
    if (f !is ProfileFragment) {
      ProfileFragment.newInstance(id)
      fragmentManager.beginTransaction().apply {
        add(fragmentContainerId, ProfileFragment.newInstance(id), TAG_PROFILE)
      }.commit()
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_container)

    val actionBar = supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)

    setTitle(R.string.profile)

    showProfileFragment()

  }

  override fun onResume() {
    super.onResume()
    // Marks this screen as current in ScreenState every time it resumes.
    ScreenState.getInstance().setCurrentScreen(1)
  }

}
