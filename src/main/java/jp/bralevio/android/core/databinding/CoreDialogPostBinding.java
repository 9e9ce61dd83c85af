/*
 * Inflates the core_dialog_post layout and holds its post button, text input, count text and reply
 * button under a LinearLayout root. The inflate overloads end in bind, which looks up the four
 * children in order and builds the binding only when every one is found. All fields are final and
 * set once.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreDialogPostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as TextView, so the post control can be any TextView subclass in the layout.
     */
    @NonNull
    public final TextView buttonPost;

    /**
     * Typed as EditText, so the lookup result must be an EditText or a subclass.
     */
    @NonNull
    public final EditText editPost;

    @NonNull
    public final TextView textCount;

    /**
     * Typed as MaterialButton, so the view with id textReply must be a MaterialButton or a
     * subclass.
     */
    @NonNull
    public final MaterialButton textReply;

    private CoreDialogPostBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView buttonPost, @NonNull final EditText editPost,
            @NonNull final TextView textCount, @NonNull final MaterialButton textReply) {
        this.rootView = rootView;
        this.buttonPost = buttonPost;
        this.editPost = editPost;
        this.textCount = textCount;
        this.textReply = textReply;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogPostBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogPostBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Giving the parent with false resolves layout params without adding the view; the add
        // below happens only when attachToParent is true, so parent must then be non-null.
        final View root = inflater.inflate(R.layout.core_dialog_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogPostBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Before each search id gets the sought view's id, so leaving by break carries the first
        // missing one; with textCount absent, id is R.id.textCount and textReply is never
        // searched.
        missingId: {
            id = R.id.buttonPost;
            final TextView buttonPost = ViewBindings.findChildViewById(rootView, id);
            if (buttonPost == null) {
                break missingId;
            }

            id = R.id.editPost;
            final EditText editPost = ViewBindings.findChildViewById(rootView, id);
            if (editPost == null) {
                break missingId;
            }

            id = R.id.textCount;
            final TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.textReply;
            final MaterialButton textReply = ViewBindings.findChildViewById(rootView, id);
            if (textReply == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's top element must be one or
            // ClassCastException is thrown.
            return new CoreDialogPostBinding((LinearLayout) rootView, buttonPost, editPost, textCount,
                    textReply
            );
        }
        // Only a break leads here; the recorded id's resource name goes into the message for
        // b_2.i, and null is returned.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
