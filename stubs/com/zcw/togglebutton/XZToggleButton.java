// Stand-in for the zcw ToggleButton library's switch (not served): an on/off switch drawn as a
// coloured bar (its state is the view's activated state). A tap flips it before the click
// listener runs; setToggleOn/setToggleOff set it.
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class XZToggleButton extends View {

    public XZToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        show(false);
    }

    @Override
    public boolean performClick() {
        show(!isActivated());
        return super.performClick();
    }

    public void setToggleOn(boolean animate) {
        show(true);
    }

    public void setToggleOff(boolean animate) {
        show(false);
    }

    private void show(boolean on) {
        setActivated(on);
        setBackgroundColor(on ? 0xFF0F9D58 : 0xFFBDBDBD);
    }
}
