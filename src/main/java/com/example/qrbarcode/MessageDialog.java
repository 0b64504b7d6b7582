/*
 * Shows a dialog with a message, a hint line, an optional hint image and two text buttons, whose
 * texts come from the constructor. The values are held until onCreate inflates the layout and
 * initViews applies them. A null string or a zero image id leaves the layout's own default in
 * place. Either button hands itself to the DialogClickListener and then dismisses the dialog. A
 * touch outside the dialog does not cancel it.
 */
package com.example.qrbarcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tools.scanner.barcodescan.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView messageText;
    private TextView hintText;
    private String negativeString;
    private String messageString;
    private String hintString;
    private String positiveString;
    private ImageView hintImage;
    private int imageResId;
    private DialogClickListener clickListener;

    public MessageDialog(Context context, int theme, String positiveStr, String hintStr, String messageStr, String negativeStr, int imageResId, DialogClickListener listener) {
        super(context, theme);
        this.clickListener = listener;
        this.hintString = hintStr;
        this.messageString = messageStr;
        this.negativeString = negativeStr;
        this.imageResId = imageResId;
        this.positiveString = positiveStr;
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content view.
     */
    private void initViews() {
        this.positiveButton = (TextView) findViewById(R.id.positiveButton);
        this.negativeButton = (TextView) findViewById(R.id.negativeButton);
        this.messageText = (TextView) findViewById(R.id.text_dialog);
        this.hintText = (TextView) findViewById(R.id.HintText);
        this.hintImage = (ImageView) findViewById(R.id.himtImg);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        if (this.positiveString != null) {
            this.positiveButton.setText(this.positiveString);
        }
        if (this.messageString != null) {
            this.messageText.setText(this.messageString);
        }
        if (this.negativeString != null) {
            this.negativeButton.setText(this.negativeString);
        }
        if (this.hintString != null) {
            this.hintText.setText(this.hintString);
        }
        if (this.imageResId != 0) {
            this.hintImage.setBackgroundResource(this.imageResId);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismissal and gets the clicked view, so it can tell the
        // two buttons apart; the listener must not be null.
        this.clickListener.onButtonClick(v);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_layo);
        // Only outside touches are ignored; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
