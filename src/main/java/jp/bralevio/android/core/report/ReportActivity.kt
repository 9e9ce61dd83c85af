/*
 * Builds a screen for reporting a user, optionally together with one of their posts. The intent
 * carries both as JSON, and a lazily created ReportPresenterImpl receives them and drives the
 * form. Through ReportView, the presenter pushes state back into the screen: the user header, the
 * category, the description, the attachments and whether Send is enabled. User actions such as
 * category taps, reason edits, image picks and Send are forwarded to presenter methods. Images
 * come through MediaChooser once camera and storage permissions are granted. The flow ends either
 * by finishing with RESULT_OK or by handing the text to InquirySender.
 */
package jp.bralevio.android.core.report

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.ArgsBundler
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxbinding3.widget.textChanges
import com.tbruyelle.rxpermissions2.RxPermissions
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.custom.SpacingItemDecoration
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.ReportRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.MediaChooser
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onMenuItemClick
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportActivity : BaseActivity(), ReportView, MediaChooser.MediaChooserListener {
    
    /**
     * Parcelable holder for the intent arguments; userJson is required, and postJson is null when
     * only a user is reported.
     */
    class Args(
        val userJson: String,
        val postJson: String?
    ) : Parcelable {
        
        override fun describeContents(): Int = 0
        
        /**
         * Fields are written in the same order that createFromParcel reads them back; swapping
         * either side would mix up the user and post strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userJson)
            parcel.writeString(postJson)
        }
        
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel): Args {
                    // The first string is asserted non-null, so a parcel written with a missing
                    // user fails here.
                    return Args(parcel.readString()!!, parcel.readString())
                }
                
                override fun newArray(size: Int): Array<Args?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * forUser leaves postJson null, while forUserAndPost serializes both the user and the
             * post.
             */
            fun forUser(user: User): Args {
                return Args(user.toJson(), null)
            }
            
            fun forUserAndPost(user: User, post: Post): Args {
                return Args(user.toJson(), post.toJson())
            }
        }
    }
    
    private val dialogConfig: ActionSheetStyle by inject()
    private val sender: InquirySender by inject()
    /**
     * Resolved lazily through a named Koin qualifier taken from dialogConfig, with this activity
     * passed as the parameter.
     */
    private val imageLoader: ImageLoader by lazyValue {
        get<ImageLoader>(named(dialogConfig.imageLoaderComponentName)) { parametersOf(this@ReportActivity) }
    }
    private lateinit var mediaChooser: MediaChooser
    // The reported user and the optional post arrive as JSON in the intent arguments
    private val presenter: ReportPresenter by lazyValue {
        val args: Args = ArgsBundler.readArgs(intent)
        ReportPresenterImpl(
            this,
            get<ReportRepository>(),
            try {
                // Malformed user JSON is turned into null, and the !! below then throws, so the
                // screen cannot start without a parseable user; malformed post JSON simply becomes
                // a null post.
                gsonForRealm(false).fromJson(args.userJson, User::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }!!,
            args.postJson?.let {
                try {
                    gsonForRealm(false).fromJson(it, Post::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        )
    }
    private var sendItem: MenuItem? = null
    /**
     * Each attachment item gets presenter::deleteImage as its callback, so creating an item also
     * forces the presenter to be created.
     */
    private val attachmentAdapter = BindingAdapter({
        ImageAttachmentItem(dialogConfig, imageLoader, presenter::deleteImage)
    })
    
    /**
     * Views and listeners are wired before loadForm, so any state the presenter pushes finds its
     * views; mediaChooser is created before any picker can open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_report)
        mediaChooser = MediaChooser(supportFragmentManager)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.common_report)
        setupAttachments()
        setupFields()
        presenter.loadForm()
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.common_send).apply {
            setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            onMenuItemClick {
                presenter.submit()
            }
            // The initial state is read from the presenter because setSubmitEnabled does nothing
            // while sendItem is still null, before the menu exists.
            isEnabled = presenter.hasReason
            sendItem = this
        }
        return super.onCreateOptionsMenu(menu)
    }
    
    override fun showUser(user: User) {
        findViewById<TextView>(R.id.textContentName).text = user.nickname
        findViewById<ImageView>(R.id.imageContentIcon).also {
            imageLoader.loadAvatar(user, it)
        }
        findViewById<TextView>(R.id.textContentStatus).text = user.statusText(resources, get())
    }
    
    override fun showImageUris(imageUris: List<String>) {
        attachmentAdapter.items = imageUris
    }
    
    override fun setDescription(description: String) {
        findViewById<TextView>(R.id.textContentDescription).apply {
            text = description
            // A blank description hides the view, for example "" or "  ".
            visibility = if (description.isBlank()) View.GONE else View.VISIBLE
        }
    }
    
    override fun setSubmitEnabled(enabled: Boolean) {
        sendItem?.isEnabled = enabled
    }
    
    override fun setTitleRes(titleRes: Int) {
        findViewById<TextView>(R.id.textContentTitle).text = getString(titleRes)
    }
    
    override fun showCategory(category: ReportCategory) {
        findViewById<TextView>(R.id.textCategory).text = getString(category.labelRes)
    }
    
    /**
     * A new popup anchored on the category label is built on every call, with one entry per
     * category.
     */
    override fun showCategories(categories: List<ReportCategory>) {
        PopupMenu(this, findViewById<TextView>(R.id.textCategory)).also { popupMenu ->
            categories.forEach { category ->
                popupMenu.menu.add(category.labelRes).onMenuItemClick {
                    presenter.selectCategory(category)
                }
            }
        }.show()
    }
    
    override fun showImagePicker() {
        // The callback receives true only when both permissions are granted; otherwise an
        // explanatory dialog is shown instead.
        addDisposable(RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                mediaChooser.openWithAspect()
            } else {
                showPermissionDialog()
            }
        })
    }
    
    /**
     * The index from MediaChooser is ignored; only the URI is passed on.
     */
    override fun onImageChosen(index: Int, imageUri: String) {
        presenter.addImage(imageUri)
    }
    
    /**
     * This no-argument view callback reports RESULT_OK with an empty intent and closes the screen.
     */
    override fun setResult() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
    
    override fun showLineInquiry(topicId: Int, inquiry: String) {
        // Error code 0 is passed because this path has none; the analytics event is sent only when
        // topicId maps to a ReportTopic.
        sender.sendInquiry(this, this, topicId, 0, inquiry)
        ReportTopic.fromStringId(topicId)?.let { analytics.dispatchEvent(AnalyticsEvent.contactUsSent(it)) }
    }
    
    private fun setupAttachments() {
        findViewById<RecyclerView>(R.id.recyclerAttachments).apply {
            setHasFixedSize(true)
            adapter = attachmentAdapter
            // Horizontal strip of attachment thumbnails, with a spacing of 10f between items.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(10f))
        }
    }
    
    private fun setupFields() {
        findViewById<TextView>(R.id.textCategory).onClick {
            presenter.loadCategories()
        }
        // Each change forwards the whole current reason text, and textChanges also emits the
        // current text right after subscribing.
        addDisposable(findViewById<EditText>(R.id.textReason).textChanges().subscribe {
            presenter.updateReason(it.toString())
        })
    }
    
    private fun showPermissionDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.core_permission_ask_permission_camera_and_storage)
            // A null listener means the button only dismisses the dialog.
            setPositiveButton(R.string.common_gotit, null)
            show()
        }
    }
}
