/*
 * Gives typed access to the twelve named views of the account-takeover layout, whose root is a
 * ConstraintLayout. inflate always builds the layout with attachToRoot false, attaches it to the
 * parent only on request, and hands the root to bind. bind checks each required id in turn and
 * creates the binding only after every lookup has returned a view. A failed lookup skips the rest;
 * the resource name of the failing id is concatenated into a message passed to b_2.i, and null is
 * returned.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * Every instance comes from bind, so all public view fields are non-null for the life of the
 * binding.
 */
public final class CoreActivityAccountTakeoverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonLine;

    @NonNull
    public final MaterialButton buttonMail;

    @NonNull
    public final LinearLayout buttonRestoreLogin;

    @NonNull
    public final MaterialButton buttonTwitter;

    @NonNull
    public final Group groupRestoreLogin;

    @NonNull
    public final ImageView imageRestoreUserIcon;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final TextView textRestoreUserNickname;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView viewOr;

    /**
     * Private; only bind calls it, after all twelve lookups have succeeded, so no field can be
     * null.
     */
    private CoreActivityAccountTakeoverBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonLine, @NonNull MaterialButton buttonMail,
            @NonNull LinearLayout buttonRestoreLogin, @NonNull MaterialButton buttonTwitter,
            @NonNull Group groupRestoreLogin, @NonNull ImageView imageRestoreUserIcon,
            @NonNull ImageView imageTop, @NonNull TextView textRestoreUserNickname,
            @NonNull TextView textSubTitle, @NonNull TextView textTitle, @NonNull Toolbar toolbar,
            @NonNull TextView viewOr) {
        this.rootView = rootView;
        this.buttonLine = buttonLine;
        this.buttonMail = buttonMail;
        this.buttonRestoreLogin = buttonRestoreLogin;
        this.buttonTwitter = buttonTwitter;
        this.groupRestoreLogin = groupRestoreLogin;
        this.imageRestoreUserIcon = imageRestoreUserIcon;
        this.imageTop = imageTop;
        this.textRestoreUserNickname = textRestoreUserNickname;
        this.textSubTitle = textSubTitle;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.viewOr = viewOr;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root stored by bind, the same view that was passed in and cast.
        return rootView;
    }

    @NonNull
    public static CoreActivityAccountTakeoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the caller must add the root to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityAccountTakeoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root; the
        // parent is still passed to the inflater.
        View root = inflater.inflate(R.layout.core_activity_account_takeover, parent, false);
        // The parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the new root, so a layout missing any required id shows up here as the null
        // result from bind.
        return bind(root);
    }

    @NonNull
    public static CoreActivityAccountTakeoverBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so a break leaves id naming the view that was
        // not found; the lookup order decides which id is reported when several are missing.
        missingId: {
            id = R.id.button_line;
            MaterialButton buttonLine = ViewBindings.findChildViewById(rootView, id);
            if (buttonLine == null) {
                break missingId;
            }

            id = R.id.button_mail;
            MaterialButton buttonMail = ViewBindings.findChildViewById(rootView, id);
            if (buttonMail == null) {
                break missingId;
            }

            id = R.id.button_restore_login;
            LinearLayout buttonRestoreLogin = ViewBindings.findChildViewById(rootView, id);
            if (buttonRestoreLogin == null) {
                break missingId;
            }

            id = R.id.button_twitter;
            MaterialButton buttonTwitter = ViewBindings.findChildViewById(rootView, id);
            if (buttonTwitter == null) {
                break missingId;
            }

            id = R.id.group_restore_login;
            Group groupRestoreLogin = ViewBindings.findChildViewById(rootView, id);
            if (groupRestoreLogin == null) {
                break missingId;
            }

            id = R.id.image_restore_user_icon;
            ImageView imageRestoreUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageRestoreUserIcon == null) {
                break missingId;
            }

            id = R.id.image_top;
            ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
            if (imageTop == null) {
                break missingId;
            }

            id = R.id.text_restore_user_nickname;
            TextView textRestoreUserNickname = ViewBindings.findChildViewById(rootView, id);
            if (textRestoreUserNickname == null) {
                break missingId;
            }

            id = R.id.text_sub_title;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_or;
            TextView viewOr = ViewBindings.findChildViewById(rootView, id);
            if (viewOr == null) {
                break missingId;
            }

            // Reached only after all twelve lookups have returned a view; the cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new CoreActivityAccountTakeoverBinding((ConstraintLayout) rootView, buttonLine,
                    buttonMail, buttonRestoreLogin, buttonTwitter, groupRestoreLogin,
                    imageRestoreUserIcon, imageTop, textRestoreUserNickname, textSubTitle,
                    textTitle, toolbar, viewOr);
        }
        // Runs only after a break: the failing id becomes its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        // Reached only after b_2.i has been called with the message.
        return null;
    }
}
