/*
 * Holds typed references to the views of one layout: a DrawView, three ImageViews and three
 * TextViews under a ConstraintLayout root. An instance comes from bind, which takes an existing
 * view tree, or from inflate, which first builds the tree from a layout resource and then calls
 * bind. bind finds each child by resource id in a fixed order and builds the binding only when all
 * seven are found, so every public field is set once in the constructor and never changes.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.utils.view.DrawView;

public final class CorePartIdCardCheckPhotoBinding implements ViewBinding {
    @NonNull
    public final DrawView idCardCheckPhotoDrawView;

    @NonNull
    public final ImageView imageIdCardCheckPhotoCardHint;

    @NonNull
    public final ImageView imageIdCardCheckPhotoPhoto;

    @NonNull
    public final ImageView imageIdCardCheckPhotoUndo;

    /**
     * The root is private and reachable only through getRoot, which narrows the ViewBinding return
     * type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textIdCardCheckPhotoFooter;

    @NonNull
    public final TextView textIdCardCheckPhotoInfo;

    @NonNull
    public final TextView textIdCardCheckPhotoInfoHeader;

    /**
     * Private, so instances come only from bind, after every argument has been found in the tree.
     */
    private CorePartIdCardCheckPhotoBinding(@NonNull ConstraintLayout rootView,
            @NonNull DrawView idCardCheckPhotoDrawView, @NonNull ImageView imageIdCardCheckPhotoCardHint,
            @NonNull ImageView imageIdCardCheckPhotoPhoto, @NonNull ImageView imageIdCardCheckPhotoUndo,
            @NonNull TextView textIdCardCheckPhotoFooter, @NonNull TextView textIdCardCheckPhotoInfo,
            @NonNull TextView textIdCardCheckPhotoInfoHeader) {
        this.rootView = rootView;
        this.idCardCheckPhotoDrawView = idCardCheckPhotoDrawView;
        this.imageIdCardCheckPhotoCardHint = imageIdCardCheckPhotoCardHint;
        this.imageIdCardCheckPhotoPhoto = imageIdCardCheckPhotoPhoto;
        this.imageIdCardCheckPhotoUndo = imageIdCardCheckPhotoUndo;
        this.textIdCardCheckPhotoFooter = textIdCardCheckPhotoFooter;
        this.textIdCardCheckPhotoInfo = textIdCardCheckPhotoInfo;
        this.textIdCardCheckPhotoInfoHeader = textIdCardCheckPhotoInfoHeader;
    }

    @NonNull
    public static CorePartIdCardCheckPhotoBinding bind(@NonNull View rootView) {
        // id is set again before each lookup, so if a lookup fails it still holds the id of the
        // first view not found; the lookups stop at the first null.
        int id = 2131362492;
        DrawView drawView = (DrawView)ViewBindings.findChildViewById(rootView, 2131362492);
        if (drawView != null) {
            id = 2131362529;
            ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, 2131362529);
            if (imageView1 != null) {
                id = 2131362530;
                ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, 2131362530);
                if (imageView2 != null) {
                    id = 2131362531;
                    ImageView imageView3 = (ImageView)ViewBindings.findChildViewById(rootView, 2131362531);
                    if (imageView3 != null) {
                        id = 2131363493;
                        TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, 2131363493);
                        if (textView1 != null) {
                            id = 2131363494;
                            TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, 2131363494);
                            if (textView2 != null) {
                                id = 2131363495;
                                TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, 2131363495);
                                // The root is cast to ConstraintLayout only after the last lookup
                                // succeeds, and a root of another type throws ClassCastException
                                // at that point.
                                if (textView3 != null)
                                    return new CorePartIdCardCheckPhotoBinding((ConstraintLayout)rootView, drawView, imageView1, imageView2, imageView3, textView1, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup reaches this line: getResourceName turns the remembered id into a
        // resource name for the message passed to b_2.i, and then null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartIdCardCheckPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root gets no layout parameters from a container.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartIdCardCheckPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach; parent is still passed so that it can supply
        // layout parameters for the root.
        View root = inflater.inflate(2131558733, parent, false);
        // Attaching is done by hand after inflation; if attachToParent is true, parent must not be
        // null, or this line throws NullPointerException.
        if (attachToParent)
            parent.addView(root);
        // bind receives the root whether or not it was attached, and it searches only that root's
        // tree.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
