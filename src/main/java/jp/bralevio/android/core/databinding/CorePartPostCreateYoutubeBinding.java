/*
 * Binds a YouTube preview layout with a ConstraintLayout root that holds a close image, a
 * thumbnail image and two text views. inflate builds the tree and passes it to bind, which finds
 * the children by id and then builds the binding. The root object also fills the public
 * layoutYoutubeView field, so that field and getRoot give the same view.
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

public final class CorePartPostCreateYoutubeBinding implements ViewBinding {
    @NonNull
    public final ImageView buttonYoutubeClose;

    @NonNull
    public final ImageView imageYoutubeThumbnail;

    /**
     * Never looked up by id: bind fills it with the cast root.
     */
    @NonNull
    public final ConstraintLayout layoutYoutubeView;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textYoutubeDescription;

    @NonNull
    public final TextView textYoutubeTitle;

    private CorePartPostCreateYoutubeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView buttonYoutubeClose,
            @NonNull ImageView imageYoutubeThumbnail, @NonNull ConstraintLayout layoutYoutubeView,
            @NonNull TextView textYoutubeDescription, @NonNull TextView textYoutubeTitle) {
        this.rootView = rootView;
        this.buttonYoutubeClose = buttonYoutubeClose;
        this.imageYoutubeThumbnail = imageYoutubeThumbnail;
        this.layoutYoutubeView = layoutYoutubeView;
        this.textYoutubeDescription = textYoutubeDescription;
        this.textYoutubeTitle = textYoutubeTitle;
    }

    @NonNull
    public static CorePartPostCreateYoutubeBinding bind(@NonNull View rootView) {
        // id is set again before each lookup, so on failure it holds the id of the first missing
        // child, in the order close image, thumbnail, description, title.
        int id = 2131362160;
        ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, 2131362160);
        if (imageView1 != null) {
            id = 2131362580;
            ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, 2131362580);
            if (imageView2 != null) {
                // The root is cast after the two image lookups, so a root of another type throws
                // ClassCastException before the text views are searched for.
                ConstraintLayout constraintLayout = (ConstraintLayout)rootView;
                id = 2131363584;
                TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, 2131363584);
                if (textView1 != null) {
                    id = 2131363585;
                    TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, 2131363585);
                    // constraintLayout is passed as both rootView and layoutYoutubeView.
                    if (textView2 != null)
                        return new CorePartPostCreateYoutubeBinding(constraintLayout, imageView1, imageView2, constraintLayout, textView1, textView2);
                }
            }
        }
        // Any null lookup falls through to this line; the message names the remembered id's
        // resource, and null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartPostCreateYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartPostCreateYoutubeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; when attachToParent is true the next line adds it
        // to parent, which must then not be null.
        View root = inflater.inflate(2131558737, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
