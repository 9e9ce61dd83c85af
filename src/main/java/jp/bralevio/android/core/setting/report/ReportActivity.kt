/*
 * Gathers a report for the user to send: labels are filled with the device model, OS release, app
 * label and app version, an optional opponent user and room id are read back from the launch
 * intent, and a spinner offers report topics. Launcher.start writes those extras and onCreate
 * reads them, so the two must agree on the keys "opponent" and "room_id". In onCreate, edits to
 * the detail field become a non-blank flag fed to DetailTextObserver, and onCreateOptionsMenu
 * feeds the send item's clicks to SendItemObserver. Both subscriptions go through addDisposable.
 * buildReportBody later turns the labels and saved extras into one plain-text body.
 */
package jp.bralevio.android.core.setting.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.annotation.ArrayRes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.realm.RealmModel
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.data.extension.realmFromJson
import jp.bralevio.android.core.data.extension.toJson
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.utils.CurrentUserHelper
import jp.bralevio.android.core.utils.UuidHelper
import kotlinx.android.synthetic.main.activity_report.*
import org.koin.android.ext.android.inject

class ReportActivity : BaseActivity() {
    internal val appConfig: AppConfig by inject()
    /**
     * The store is used only with the activity's realm, to look up the current user while the body
     * is built.
     */
    private val dataStore: DataStore<RealmModel> by inject()

    /**
     * Stays null until onCreateOptionsMenu has run.
     */
    internal var sendItem: MenuItem? = null

    companion object Launcher {
        /**
         * The opponent always travels as JSON, but the room id is added only when given, so a call
         * without one leaves roomId at 0 in the new activity.
         */
        fun start(context: Context, opponent: User, roomId: Long? = null) {
            val intent = Intent(context, ReportActivity::class.java)
                    .putExtra("opponent", opponent.toJson())

            if (roomId != null) {
                intent.putExtra("room_id", roomId)
            }

            context.startActivity(intent)
        }
    }

    private var opponent: User? = null
    /**
     * A value of 0 means no room, and buildReportBody then leaves out the RoomID section.
     */
    private var roomId: Long = 0

    @ArrayRes
    private fun getTopicArrayId(): Int {
        return R.array.report_topic_array
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_report)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.setting_contact)

        //
        // device
        //

        deviceTextView.text = Build.MODEL

        //
        // os
        //

        osTextView.text = Build.VERSION.RELEASE

        //
        // app
        //

        nameTextView.text = getString(applicationInfo.labelRes)

        try {
            // If the lookup throws, the version label keeps whatever text the layout gave it, and
            // the body later shows that text.
            versionTextView.text = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
        }

        //
        // EditText
        //

        addDisposable(detailEditText.textChanges()
                .map { it.isNotBlank() }
                .subscribe(DetailTextObserver(this)))

        if (intent.hasExtra("opponent")) {
            // This reverses the toJson call in Launcher.start to get back a User for the opponent
            // sections.
            opponent = User().realmFromJson(intent.getStringExtra("opponent"))
        }

        if (intent.hasExtra("room_id")) {
            // The default 0 matches the no-room meaning used by buildReportBody.
            roomId = intent.getLongExtra("room_id", 0)
        }

        populateTopics(getTopicArrayId())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.report, menu)

        sendItem = menu.findItem(R.id.action_send)
        addDisposable(sendItem!!.clicks().subscribe(SendItemObserver(this)))

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Each section is a header line, the value and a blank line, for example "RoomID:\n42\n\n".
     * The user, opponent and room sections appear only when their data exists.
     */
    internal fun buildReportBody(): String {
        val uuid = UuidHelper.uuid(this)

        val ss = StringBuilder()

        //
        // Input
        //

        ss.append(detailEditText.text)
        // The user's detail text comes first and has no header.
        ss.append("\n\n")

        //
        // Device
        //

        ss.append("Device:\n")
        ss.append(deviceTextView.text)
        ss.append("\n\n")

        //
        // OS
        //

        ss.append("OS:\n")
        ss.append(osTextView.text)
        ss.append("\n\n")

        //
        // App
        //

        ss.append("App:\n")
        ss.append(nameTextView.text)
        ss.append(" ")
        // Name and version share one line, for example "Name 1.2".
        ss.append(versionTextView.text)
        ss.append("\n\n")

        //
        // UUID
        //

        ss.append("UUID:\n")
        ss.append(uuid)
        ss.append("\n\n")

        //
        // IP Address
        //

        ss.append("IP Address:\n")
        ss.append(UuidHelper.ipAddress())
        ss.append("\n\n")

        //
        // Profile
        //

        val user = CurrentUserHelper.findCurrentUser(dataStore, realm)

        // With no current user in the store, both the UserID and UserName sections are left out.
        if (user != null) {
            ss.append("UserID:\n")
            ss.append(user.id)
            ss.append("\n\n")
            ss.append("UserName:\n")
            ss.append(user.nickname)
            ss.append("\n\n")
        }

        //
        // Opponent
        //

        if (opponent != null) {
            // The opponent is set only in onCreate, from the intent.
            ss.append("OpponentID:\n")
            ss.append(opponent!!.id)
            ss.append("\n\n")
            ss.append("OpponentName:\n")
            ss.append(opponent!!.nickname)
            ss.append("\n\n")
        }

        //
        // Room
        //

        if (roomId != 0L) {
            ss.append("RoomID:\n")
            ss.append(roomId)
            ss.append("\n\n")
        }

        return ss.toString()
    }

    private fun populateTopics(@ArrayRes arrayId: Int) {
        // Each string in the array becomes one dropdown row, in array order.
        val adapter = ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item,
                resources.getStringArray(arrayId))

        topicSpinner.adapter = adapter
    }
}
