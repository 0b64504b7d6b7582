/*
 * Callback through which MessageDialog passes on whichever of its two buttons was clicked.
 */
package com.example.qrbarcode;

import android.view.View;

public interface DialogClickListener {
    void onButtonClick(View view);
}
