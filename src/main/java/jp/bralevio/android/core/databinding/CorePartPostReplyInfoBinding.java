/*
 * Binds a reply-info layout whose CardView root wraps a content ConstraintLayout, an avatar image
 * and four text views. inflate builds the tree and passes it to bind, which finds the six children
 * by id in a fixed order and builds the binding only when all are present; getRoot returns the
 * CardView.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CorePartPostReplyInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageAvatar;

    /**
     * The root is a CardView, unlike the ConstraintLayout roots of the other bindings, so getRoot
     * is narrowed to CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView textNickname;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView textText;

    @NonNull
    public final TextView textTime;

    private CorePartPostReplyInfoBinding(@NonNull CardView rootView, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView imageAvatar, @NonNull TextView textNickname, @NonNull TextView textStatus,
            @NonNull TextView textText, @NonNull TextView textTime) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.imageAvatar = imageAvatar;
        this.textNickname = textNickname;
        this.textStatus = textStatus;
        this.textText = textText;
        this.textTime = textTime;
    }

    @NonNull
    public static CorePartPostReplyInfoBinding bind(@NonNull View rootView) {
        // The lookup order is content layout, avatar, nickname, status, text, time; id is set
        // again before each lookup so a failure names the first missing view.
        int id = 2131362216;
        ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362216);
        if (constraintLayout != null) {
            id = 2131362500;
            ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362500);
            if (imageView != null) {
                id = 2131363515;
                TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, 2131363515);
                if (textView1 != null) {
                    id = 2131363542;
                    TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, 2131363542);
                    if (textView2 != null) {
                        id = 2131363554;
                        TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, 2131363554);
                        if (textView3 != null) {
                            id = 2131363555;
                            TextView textView4 = (TextView)ViewBindings.findChildViewById(rootView, 2131363555);
                            // The root is cast to CardView only after all six children have been
                            // found; any other root type throws ClassCastException here.
                            if (textView4 != null)
                                return new CorePartPostReplyInfoBinding((CardView)rootView, constraintLayout, imageView, textView1, textView2, textView3, textView4);
                        }
                    }
                }
            }
        }
        // Reached when any of the six lookups returns null; the message names the remembered id's
        // resource, and null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartPostReplyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartPostReplyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root; parent only supplies layout parameters unless
        // attachToParent asks for the addView below.
        View root = inflater.inflate(2131558739, parent, false);
        // attachToParent set to true with a null parent throws NullPointerException.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }
}
