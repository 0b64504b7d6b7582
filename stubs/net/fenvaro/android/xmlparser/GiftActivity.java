package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's promotion library (not served): the gift screen, which would list the
 * promoted apps. With no promotion server there are none, so it says so.
 */
public class GiftActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No recommended apps");
        setContentView(text);
    }
}
