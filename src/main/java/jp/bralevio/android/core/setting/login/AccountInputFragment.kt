/*
 * Shows one account form whose visible fields, prefilled values and submit action all depend on
 * the AccountInputMode passed in Args. onViewCreated shows or hides each field for the mode, wires
 * the password toggles, and streams the visible fields' text through LoginInputValidator into
 * listener.onValidityChanged. The host calls onSubmit, which checks the email, shows a loading
 * message and starts one request chosen by mode. Success reports to the listener, and for two
 * modes also to EventBus. The host context must implement AccountInputListener, because onAttach
 * requires it.
 */
package jp.bralevio.android.core.setting.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import app.logging.getArgs
import com.jakewharton.rxbinding3.widget.textChanges
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.setting.login.AccountInputFragment.AccountInputMode.*
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.text.isValidEmail
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnTextClick
import kotlinx.android.parcel.Parcelize
import org.koin.android.ext.android.inject

class AccountInputFragment : BaseFragment() {

    /**
     * Carries the mode; the fragment's arguments must hold an Args instance, because mode is read
     * from requireArguments().
     */
    @Parcelize
    class Args(
        val mode: AccountInputMode
    ) : Parcelable

    /**
     * Posted on EventBus only after a LOGIN_EMAIL or SAVE_EMAIL request succeeds, not after the
     * other modes.
     */
    class AccountInputDoneEvent

    /**
     * Each mode holds a title string resource; the mode alone decides which fields are shown and
     * which request onSubmit sends.
     */
    enum class AccountInputMode(val titleRes: Int) {
        LOGIN_EMAIL(
            StringResources.core_account_data_takeover
        ),
        SAVE_EMAIL(
            StringResources.core_account_id_create
        ),
        UPDATE_ID(
            StringResources.core_account_id_change
        ),
        UPDATE_EMAIL(
            StringResources.core_account_mail_change
        ),
        UPDATE_PASSWORD(
            StringResources.core_account_password_change
        ),
        FORGOT_PASSWORD(
            StringResources.core_account_password_reissue
        )
    }

    /**
     * onValidityChanged is driven by the combined text-change stream; onAccountInputDone fires
     * only after a request succeeds.
     */
    interface AccountInputListener {
        fun onAccountInputDone()
        fun onValidityChanged(valid: Boolean)
    }

    private val appApi: AppApi by inject()
    private val userInteractor: UserRepository by inject()

    /**
     * Read on first use, so the arguments must be set before any code touches mode.
     */
    private val mode: AccountInputMode by lazyValue { requireArguments().getArgs<Args>().mode }

    override val layoutId = LayoutRes.core_fragment_account_input

    private var listener: AccountInputListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that lacks the callbacks fails at once rather than failing later
        // on submit.
        listener = context as? AccountInputListener
            ?: throw IllegalStateException("Activity must implement fragment's callbacks.")
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Used only to prefill fields; the safe calls below leave a field empty when there is no
        // user or no value.
        val currentUser = if (context != null) userInteractor.currentUser else null

        // 現在のメールアドレス
        val groupCurrentEmail = view.findViewById<Group>(ViewResourceIds.groupCurrentEmail)
        groupCurrentEmail.visibility = when(mode) {
            UPDATE_EMAIL, UPDATE_PASSWORD -> View.VISIBLE
            else -> View.GONE
        }
        // Visibility is tested after it is set, so the current email is filled in only in
        // UPDATE_EMAIL and UPDATE_PASSWORD.
        if (groupCurrentEmail.visibility == View.VISIBLE) {
            val textCurrentEmail = view.findViewById<TextView>(ViewResourceIds.textCurrentEmail)
            textCurrentEmail.text = currentUser?.email
        }

        // ID
        val editId = view.findViewById<EditText>(ViewResourceIds.editId)
        editId.visibility = when(mode) {
            SAVE_EMAIL, UPDATE_ID -> View.VISIBLE
            else -> View.GONE
        }
        if (editId.visibility == View.VISIBLE) {
            // The hint is the app name followed by " ID", and the field is prefilled with the
            // current username.
            editId.hint = "${getString(StringResources.core_app_name)} ID"
            editId.setText(currentUser?.username)
        }

        // メールアドレス
        val editEmail = view.findViewById<EditText>(ViewResourceIds.editEmail)
        editEmail.visibility = when(mode) {
            LOGIN_EMAIL, SAVE_EMAIL, UPDATE_EMAIL, FORGOT_PASSWORD -> View.VISIBLE
            else -> View.GONE
        }

        // パスワード
        val editPassword = view.findViewById<EditText>(ViewResourceIds.editPassword)
        editPassword.visibility = when(mode) {
            LOGIN_EMAIL, SAVE_EMAIL, UPDATE_EMAIL, UPDATE_PASSWORD -> View.VISIBLE
            else -> View.GONE
        }

        // パスワードトグル
        val buttonPasswordToggle = view.findViewById<ImageButton>(ViewResourceIds.buttonPasswordToggle)
        // The toggle follows the password field; for example, it is shown in LOGIN_EMAIL and
        // hidden in UPDATE_ID and FORGOT_PASSWORD.
        buttonPasswordToggle.visibility = when {
            editPassword.visibility == View.VISIBLE -> View.VISIBLE
            else -> View.GONE
        }
        buttonPasswordToggle.setImageDrawable(requireContext().getTintedIcon(
            DrawableResources.core_ic_eye, ColorRes.core_ic, ColorRes.core_primary))

        // 新しいパスワード
        val editNewPassword = view.findViewById<EditText>(ViewResourceIds.editNewPassword)
        editNewPassword.visibility = when(mode) {
            UPDATE_PASSWORD -> View.VISIBLE
            else -> View.GONE
        }

        // 新しいパスワードトグル
        val buttonNewPasswordToggle = view.findViewById<ImageButton>(ViewResourceIds.buttonNewPasswordToggle)
        buttonNewPasswordToggle.visibility = when {
            editNewPassword.visibility == View.VISIBLE -> View.VISIBLE
            else -> View.GONE
        }

        // 新しいパスワード確認用
        val editConfirmPassword = view.findViewById<EditText>(ViewResourceIds.editConfirmPassword)
        // Shown exactly when the new-password field is shown, so only in UPDATE_PASSWORD.
        editConfirmPassword.visibility = when {
            editNewPassword.visibility == View.VISIBLE -> View.VISIBLE
            else -> View.GONE
        }

        // 新しいパスワード確認用トグル
        val buttonConfirmPasswordToggle = view.findViewById<ImageButton>(ViewResourceIds.buttonConfirmPasswordToggle)
        buttonConfirmPasswordToggle.visibility = when {
            editConfirmPassword.visibility == View.VISIBLE -> View.VISIBLE
            else -> View.GONE
        }

        // パスワード忘れた？
        val buttonForgot = view.findViewById<TextView>(ViewResourceIds.buttonForgot)
        buttonForgot.visibility = when(mode) {
            LOGIN_EMAIL, UPDATE_EMAIL, UPDATE_PASSWORD -> View.VISIBLE
            else -> View.GONE
        }

        // In UPDATE_EMAIL the email field asks for the new address; in FORGOT_PASSWORD it starts
        // with the current email.
        when(mode) {
            UPDATE_EMAIL -> {
                editEmail.hint = getString(StringResources.core_setting_account_email_new)
            }
            FORGOT_PASSWORD -> {
                editEmail.setText(currentUser?.email)
            }
            else -> {
                // なにもしない
            }
        }

        // Each toggle is bound to its own field, so revealing one password leaves the others
        // masked.
        buttonPasswordToggle.setOnClick {
            togglePasswordVisibility(editPassword, buttonPasswordToggle)
        }

        buttonNewPasswordToggle.setOnClick {
            togglePasswordVisibility(editNewPassword, buttonNewPasswordToggle)
        }

        buttonConfirmPasswordToggle.setOnClick {
            togglePasswordVisibility(editConfirmPassword, buttonConfirmPasswordToggle)
        }


        // バリデーション
        listOf(
            editId, editEmail, editPassword, editNewPassword, editConfirmPassword
        ).filter {
            // Only visible fields are validated, so the empty text of hidden fields cannot block
            // validity; in LOGIN_EMAIL this leaves the email and password streams.
            it.visibility == View.VISIBLE
        }.map {
            it.textChanges()
        }.let {
            // combineLatest emits once every source has emitted. textChanges emits the current
            // text on subscribe, so an initial validity is reported straight away and again after
            // each edit.
            Observable.combineLatest(it, LoginInputValidator).subscribe { valid -> listener?.onValidityChanged(valid) }
        }.let {
            // Registered with addDisposable so that the subscription can be disposed together with
            // the others.
            addDisposable(it)
        }

        buttonForgot.setOnTextClick {
            // Opens a separate input in FORGOT_PASSWORD mode; this fragment's own mode does not
            // change.
            appSettings.openAccountInput(AccountInputMode.FORGOT_PASSWORD)
        }
    }

    /**
     * Reads the field values at call time, so it must run while the view exists.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    fun onSubmit() {
        // Returns without doing anything if the fragment is not attached.
        val context = context ?: return

        val editEmail = view!!.findViewById<EditText>(ViewResourceIds.editEmail)

        // The email format is checked only where the email field is shown; on failure a dialog
        // appears and no loading message or request starts.
        val emailError = (editEmail.visibility == View.VISIBLE &&
            !isValidEmail(emailText()))
        if (emailError) {
            AlertDialog.Builder(context).apply {
                setMessage(StringResources.core_setting_account_email_wrong_dialog_message)
                setPositiveButton(StringResources.common_gotit, null)
            }.show()
            return
        }

        // Every request branch hides this again in doFinally; the password-mismatch branch hides
        // it itself, because it sends no request.
        val loading = getString(StringResources.common_loading)
        showMessage(loading)

        val currentUser = userInteractor.currentUser

        when(mode) {

            LOGIN_EMAIL -> {
                // Unlike the other branches, this chain adds no subscribeOn.
                userInteractor.loginWithEmail(emailText(), passwordText())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgress() }
                .subscribe({
                    EventBus.getDefault().post(AccountInputDoneEvent())

                    analytics.trackScreen("account_login_with_email")

                    listener?.onAccountInputDone()
                }, {
                    showError(it)
                }).let {
                    addDisposable(it)
                }
            }

            SAVE_EMAIL -> {
                // The last argument repeats the typed password only when the current user already
                // has a non-empty email; otherwise it is null.
                userInteractor.upgradeToEmailAccount(
                        emailText(),
                        idText(),
                        passwordText(),
                        if(currentUser?.email?.isNotEmpty() == true)
                            passwordText()
                        else
                            null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { hideProgress() }
                .subscribe({
                    EventBus.getDefault().post(AccountInputDoneEvent())

                    analytics.trackScreen("account_save_with_email")

                    listener?.onAccountInputDone()
                }, {
                    showError(it)
                }).let {
                    addDisposable(it)
                }
            }

            UPDATE_ID -> {
                // Requires a current user with a non-null nickname; the nickname is passed through
                // unchanged, the new ID goes in the last argument and the rest is null.
                userInteractor.updateUser(
                    currentUser!!.nickname!!, null, null,
                    null, null, null, idText()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { hideProgress() }
                .subscribe({
                    analytics.trackScreen("account_update_id")

                    listener?.onAccountInputDone()
                }, {
                    showError(it)
                }).let {
                    addDisposable(it)
                }
            }

            UPDATE_EMAIL -> {
                // Sends the new email with no ID, and passes the typed current password twice.
                userInteractor.upgradeToEmailAccount(
                    emailText(), null,
                    passwordText(),
                    passwordText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { hideProgress() }
                .subscribe({
                    analytics.trackScreen("account_update_email")

                    listener?.onAccountInputDone()
                }, {
                    showError(it)
                }).let {
                    addDisposable(it)
                }
            }

            UPDATE_PASSWORD -> {

                // A mismatch stops here with a dialog, and no request is sent.
                if(newPasswordText() != confirmPasswordText()) {
                    hideProgress()
                    AlertDialog.Builder(context).apply {
                        setTitle(StringResources.core_account_password_not_match)
                        setPositiveButton(StringResources.common_gotit, null)
                    }.show()
                } else {
                    // Keeps the user's current email and sends the new password along with the
                    // current one; it requires a current user with a non-null email.
                    userInteractor.upgradeToEmailAccount(
                        currentUser!!.email!!, null,
                        newPasswordText(),
                        passwordText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally { hideProgress() }
                    .subscribe({
                        analytics.trackScreen("account_update_password")

                        listener?.onAccountInputDone()
                    }, {
                        showError(it)
                    }).let {
                        addDisposable(it)
                    }
                }

            }

            FORGOT_PASSWORD -> {
                // Sends the reset request for whatever is in the email field, which starts
                // prefilled with the current email.
                appApi.forgotPassword(emailText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { hideProgress() }
                .subscribe({
                    analytics.trackScreen("account_forgot_password")

                    listener?.onAccountInputDone()
                }, {
                    showError(it)
                }).let {
                    addDisposable(it)
                }
            }
        }
    }

    /**
     * Each helper looks up its field on every call and throws if the view is gone; a hidden field
     * yields its current text, often empty.
     */
    private fun idText() =
        view!!.findViewById<EditText>(ViewResourceIds.editId).text.toString()

    private fun confirmPasswordText() =
        view!!.findViewById<EditText>(ViewResourceIds.editConfirmPassword).text.toString()

    private fun emailText() =
        view!!.findViewById<EditText>(ViewResourceIds.editEmail).text.toString()

    private fun newPasswordText() =
        view!!.findViewById<EditText>(ViewResourceIds.editNewPassword).text.toString()

    private fun passwordText() =
        view!!.findViewById<EditText>(ViewResourceIds.editPassword).text.toString()

    /**
     * 入力がattachされたEditTextのパスワードのトグル
     */
    private fun togglePasswordVisibility(editText: EditText, button: ImageButton) {
        when {
            // Activated means the text is currently shown, so this press masks it again.
            button.isActivated -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            else -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
        // Puts the caret back at the end after the input type changes.
        editText.setSelection(editText.text.length)
        // Flipping last keeps the button state matched to the input type just set.
        button.isActivated = !button.isActivated
    }

}
