/*
 * Hosts the blocked-user settings screen. It sets the container layout, shows an up button and the
 * blocking title, then places a new BlockingFragment in the container.
 */
package jp.bralevio.android.core.setting.block

import android.os.Bundle
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity

class BlockingActivity : BaseActivity() {

  private fun showBlockingFragment() {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(R.id.container, BlockingFragment())
    transaction.commit()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.core_activity_container)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setTitle(R.string.core_setting_blocking)
    showBlockingFragment()
  }
}
