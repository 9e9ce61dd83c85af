/*
 * Gives typed access to the views of the account-edit layout, whose root is a ScrollView. inflate
 * builds the layout with attachToRoot false, adds it to the parent only when asked, and then
 * passes it to bind. bind looks up eight required child views by id in a fixed order, and only
 * when all are present does it call the private constructor. The first missing view ends the
 * lookup: its resource name goes into a message for b_2.i, and bind then returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * Instances come only from bind, so every public view field is non-null once an instance exists.
 */
public final class CoreActivityAccountEditBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout idButton;

    @NonNull
    public final TextView idLabel;

    @NonNull
    public final TextView idTextView;

    @NonNull
    public final LinearLayout mailButton;

    @NonNull
    public final LinearLayout passwordButton;

    @NonNull
    public final TextView passwordStatusTextView;

    @NonNull
    public final LinearLayout twitterButton;

    @NonNull
    public final TextView twitterStatusTextView;

    /**
     * Private so that bind, after all its lookups succeed, is the only place that creates an
     * instance.
     */
    private CoreActivityAccountEditBinding(@NonNull ScrollView rootView, @NonNull LinearLayout idButton,
            @NonNull TextView idLabel, @NonNull TextView idTextView, @NonNull LinearLayout mailButton,
            @NonNull LinearLayout passwordButton, @NonNull TextView passwordStatusTextView,
            @NonNull LinearLayout twitterButton, @NonNull TextView twitterStatusTextView) {
        this.rootView = rootView;
        this.idButton = idButton;
        this.idLabel = idLabel;
        this.idTextView = idTextView;
        this.mailButton = mailButton;
        this.passwordButton = passwordButton;
        this.passwordStatusTextView = passwordStatusTextView;
        this.twitterButton = twitterButton;
        this.twitterStatusTextView = twitterStatusTextView;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the returned root is not attached to
        // any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false; attaching happens by hand below, so bind
        // receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.core_activity_account_edit, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityAccountEditBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // was not found, and the code after the block reports that id.
        missingId: {
            id = R.id.id_button;
            LinearLayout idButton = ViewBindings.findChildViewById(rootView, id);
            if (idButton == null) {
                break missingId;
            }

            id = R.id.id_label;
            TextView idLabel = ViewBindings.findChildViewById(rootView, id);
            if (idLabel == null) {
                break missingId;
            }

            id = R.id.id_textView;
            TextView idTextView = ViewBindings.findChildViewById(rootView, id);
            if (idTextView == null) {
                break missingId;
            }

            id = R.id.mail_button;
            LinearLayout mailButton = ViewBindings.findChildViewById(rootView, id);
            if (mailButton == null) {
                break missingId;
            }

            id = R.id.password_button;
            LinearLayout passwordButton = ViewBindings.findChildViewById(rootView, id);
            if (passwordButton == null) {
                break missingId;
            }

            id = R.id.password_status_textView;
            TextView passwordStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (passwordStatusTextView == null) {
                break missingId;
            }

            id = R.id.twitter_button;
            LinearLayout twitterButton = ViewBindings.findChildViewById(rootView, id);
            if (twitterButton == null) {
                break missingId;
            }

            id = R.id.twitter_status_textView;
            TextView twitterStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (twitterStatusTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ScrollView.
            return new CoreActivityAccountEditBinding((ScrollView) rootView, idButton, idLabel,
                    idTextView, mailButton, passwordButton, passwordStatusTextView, twitterButton,
                    twitterStatusTextView);
        }
        // getResourceName turns the numeric id into its resource name so that the message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
