/*
 * Binds a layout for an empty list, whose LinearLayout root holds an image and three text views.
 * inflate builds the tree and passes it to bind, which finds the children by id and then builds
 * the binding. The root object is stored twice: once as the private rootView and once as the
 * public emptyLayout.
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
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CorePartListEmptyBinding implements ViewBinding {
    @NonNull
    public final TextView emptyDescription;

    @NonNull
    public final TextView emptyHyperLink;

    @NonNull
    public final ImageView emptyImage;

    /**
     * Not looked up by id: bind fills this with the same cast root object that backs getRoot.
     */
    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final TextView emptyTitle;

    @NonNull
    private final LinearLayout rootView;

    private CorePartListEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyDescription,
            @NonNull TextView emptyHyperLink, @NonNull ImageView emptyImage, @NonNull LinearLayout emptyLayout,
            @NonNull TextView emptyTitle) {
        this.rootView = rootView;
        this.emptyDescription = emptyDescription;
        this.emptyHyperLink = emptyHyperLink;
        this.emptyImage = emptyImage;
        this.emptyLayout = emptyLayout;
        this.emptyTitle = emptyTitle;
    }

    @NonNull
    public static CorePartListEmptyBinding bind(@NonNull View rootView) {
        // id is set again before each lookup, so if the description, link or image view is
        // missing, the message names that view's resource.
        int id = 2131362307;
        TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, 2131362307);
        if (textView1 != null) {
            id = 2131362308;
            TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, 2131362308);
            if (textView2 != null) {
                id = 2131362309;
                ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362309);
                if (imageView != null) {
                    // The root is cast between lookups, so a root that is not a LinearLayout
                    // throws ClassCastException before the title is searched for.
                    LinearLayout linearLayout = (LinearLayout)rootView;
                    id = 2131362311;
                    TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, 2131362311);
                    // The same linearLayout goes in both the rootView and the emptyLayout
                    // positions of the constructor.
                    if (textView3 != null)
                        return new CorePartListEmptyBinding(linearLayout, textView1, textView2, imageView, linearLayout, textView3);
                }
            }
        }
        // If only the title is missing, id still holds the last value assigned before that lookup,
        // so this message names the title's resource before null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is never attached by the inflater; the next line attaches it only when
        // requested, and parent must not be null then.
        View root = inflater.inflate(2131558735, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
