// Stand-in for androidx.viewbinding (the Android Gradle plugin's view-binding runtime, not served here):
// the lookup that generated bindings use for views inside <include>d and merged layouts.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** Finds the view with this id among the children of rootView (not rootView itself), depth first. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
