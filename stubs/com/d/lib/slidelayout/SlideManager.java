// Stand-in for SlideLayout (com.dsiner.lib:slidelayout is not served on Maven Central): shared by the rows of a list,
// it keeps one row open at a time.
package com.d.lib.slidelayout;

public class SlideManager {
    private SlideLayout opened;

    /** Closes the open row when the touch is on another one; true when it closed one. */
    public boolean closeAll(SlideLayout layout) {
        if (opened != null && opened != layout) {
            opened.close();
            opened = null;
            return true;
        }
        return false;
    }

    public void onChange(SlideLayout layout, boolean open) {
        if (open) {
            opened = layout;
        } else if (opened == layout) {
            opened = null;
        }
    }
}
