package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the maker's promotion library (not served): the gift icon, which would cycle
 * through the promoted apps' icons. With none to show it is a plain image.
 */
public class GiftSwitchView extends ImageView {
    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
