package com.example.qrbarcode;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's secondary screens. sharedPreferences are the "QRcode" preferences that
 * MainActivity reads its scan settings from.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("QRcode", MODE_PRIVATE);
    }

    @Override
    public void onClick(View view) {
    }
}
