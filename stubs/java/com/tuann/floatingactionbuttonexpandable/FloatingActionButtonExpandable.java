// Stand-in for com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable (a JitPack library, not
// served here): not the real library, only what the prescription screen uses, written from its callers.
package com.tuann.floatingactionbuttonexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A clickable button laid out from its children: the first one (the icon) always shows, the others (the
 * label) show while expanded. It starts expanded; collapse hides the label once.
 */
public class FloatingActionButtonExpandable extends LinearLayout {
    private boolean expanded = true;

    public FloatingActionButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void collapse(boolean anim) {
        if (expanded) {
            expanded = false;
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
