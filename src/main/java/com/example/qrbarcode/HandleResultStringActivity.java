/*
 * Fills the result screen from the intent extras resultString, type, format, time, meta and
 * resultBitmapPath, then makes the picture tappable. The image path is kept in a field so onClick
 * can pass it on to ShowImageActivity as imagePath.
 */
package com.example.qrbarcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tools.scanner.barcodescan.R;

/**
 * Shows one scan: its text, type, format, time and metadata, and its saved picture, which opens
 * full screen when tapped. Extras come from a fresh scan (tag 0) or a history row.
 */
public class HandleResultStringActivity extends BaseActivity {
    private ImageView imageView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Intent intent = getIntent();
        // Read first, because both the decode below and onClick use it.
        imagePath = intent.getStringExtra("resultBitmapPath");
        ((TextView) findViewById(R.id.result_text)).setText(intent.getStringExtra("resultString"));
        ((TextView) findViewById(R.id.result_type)).setText(getString(R.string.result_type, intent.getStringExtra("type")));
        ((TextView) findViewById(R.id.result_format)).setText(getString(R.string.result_format, intent.getStringExtra("format")));
        ((TextView) findViewById(R.id.result_time)).setText(getString(R.string.result_time, intent.getStringExtra("time")));
        ((TextView) findViewById(R.id.result_meta)).setText(intent.getStringExtra("meta"));
        imageView = (ImageView) findViewById(R.id.result_image);
        // No path, or a file BitmapFactory can't decode, falls back to the app's logo drawable.
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.icon_logo2_);
        }
        // The listener is set for the logo too, so a tap opens ShowImageActivity with whatever
        // imagePath holds, null included.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imageView) {
            Intent intent = new Intent(this, ShowImageActivity.class);
            intent.putExtra("imagePath", imagePath);
            startActivity(intent);
        }
    }
}
