/*
 * Builds an ENCODE intent from the spinner choice and the typed text, or from a picker screen's
 * result, or takes the launching intent as it is, and passes each one to encode. encode creates an
 * IntentEncoder and starts it with a target size. The outcome comes back to handler on the main
 * thread, either as encode_succeeded with a Bitmap or as encode_failed. The latest encoder stays
 * in a field so the handler can show its title and contents beside the image.
 */
package com.example.qrbarcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tools.scanner.barcodescan.R;

/**
 * Makes a code from what the user types, a picked contact or a picked app, or from an ENCODE or
 * SEND intent of another app, through IntentEncoder.
 */
public class GenerateQrCodeActivity extends BaseActivity {
    static final String ACTION_ENCODE = "com.example.qrbarcode.client.android.ENCODE";
    /** ENCODE_TYPE of the spinner's first entries; a location is typed as "latitude,longitude". */
    private static final String[] TYPES = {"TEXT_TYPE", "EMAIL_TYPE", "PHONE_TYPE", "SMS_TYPE", "LOCATION_TYPE"};
    /**
     * Spinner positions 0 to 4 index TYPES and 5 and 6 open pickers; any later position is taken
     * as a barcode format named by the spinner's text.
     */
    private static final int LOCATION_POSITION = 4;
    private static final int CONTACT_POSITION = 5;
    private static final int APP_POSITION = 6;
    private static final int REQUEST_CONTACT = 1;
    private static final int REQUEST_APP = 2;

    private Spinner typeSpinner;
    private EditText dataText;
    private View generateButton;
    private ImageView codeImage;
    private TextView titleText;
    private TextView contentsText;
    private IntentEncoder encoder;

    /**
     * Bound to the main looper, so the encoder's result can touch the views directly, whichever
     * thread sends it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.encode_succeeded) {
                codeImage.setImageBitmap((Bitmap) message.obj);
                titleText.setText(encoder.getTitle());
                contentsText.setText(encoder.getContents());
            } else if (message.what == R.id.encode_failed) {
                Toast.makeText(GenerateQrCodeActivity.this, R.string.encode_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate);
        typeSpinner = (Spinner) findViewById(R.id.generate_type);
        dataText = (EditText) findViewById(R.id.generate_data);
        generateButton = findViewById(R.id.generate_button);
        codeImage = (ImageView) findViewById(R.id.generate_image);
        titleText = (TextView) findViewById(R.id.generate_title);
        contentsText = (TextView) findViewById(R.id.generate_contents);
        generateButton.setOnClickListener(this);
        String action = getIntent().getAction();
        // An intent from another app is encoded as it arrives, without any spinner choice.
        if (ACTION_ENCODE.equals(action) || Intent.ACTION_SEND.equals(action)) {
            encode(getIntent());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view != generateButton) {
            return;
        }
        int position = typeSpinner.getSelectedItemPosition();
        // Contact and app choices go through picker screens, and their results are encoded in
        // onActivityResult.
        if (position == CONTACT_POSITION) {
            startActivityForResult(new Intent(this, TheContactPickerActivity.class), REQUEST_CONTACT);
            return;
        }
        if (position == APP_POSITION) {
            startActivityForResult(new Intent(this, TheAppPickerActivity.class), REQUEST_APP);
            return;
        }
        String data = dataText.getText().toString();
        Intent intent = new Intent(ACTION_ENCODE);
        if (position == LOCATION_POSITION) {
            Bundle location = new Bundle();
            // Example: "52.5, 13.4" gives LAT 52.5 and LONG 13.4. With "52.5" alone, LAT is set,
            // then parts[1] throws, so LONG is never put.
            String[] parts = data.split(",");
            try {
                location.putFloat("LAT", Float.parseFloat(parts[0].trim()));
                location.putFloat("LONG", Float.parseFloat(parts[1].trim()));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // Left out: IntentEncoder then finds nothing to encode.
            }
            intent.putExtra("ENCODE_TYPE", TYPES[position]);
            intent.putExtra("ENCODE_DATA", location);
        } else if (position < TYPES.length) {
            intent.putExtra("ENCODE_TYPE", TYPES[position]);
            intent.putExtra("ENCODE_DATA", data);
        } else {
            intent.putExtra("ENCODE_FORMAT", typeSpinner.getSelectedItem().toString());
            intent.putExtra("ENCODE_DATA", data);
        }
        encode(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent intent = new Intent(ACTION_ENCODE);
        if (requestCode == REQUEST_CONTACT) {
            intent.putExtra("ENCODE_TYPE", "CONTACT_TYPE");
            // The contact picker's result extras are passed on whole as the data Bundle.
            intent.putExtra("ENCODE_DATA", data.getExtras());
        } else if (requestCode == REQUEST_APP) {
            intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
            intent.putExtra("ENCODE_DATA", data.getStringExtra("com.android.browser.headers"));
        }
        encode(intent);
    }

    private void encode(Intent intent) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The code's side is seven eighths of the screen's shorter side, for example 945 on a 1080
        // x 1920 screen.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        try {
            encoder = new IntentEncoder(this, intent);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, R.string.encode_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        encoder.startEncoding(handler, size);
    }
}
