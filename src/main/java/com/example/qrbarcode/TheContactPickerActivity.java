package com.example.qrbarcode;

import android.os.Bundle;

/**
 * On create it calls setupViews, loadContacts and setupListeners, in that order.
 */
public class TheContactPickerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadContacts();
        setupListeners();
    }

    private void setupViews() {
    }

    private void setupListeners() {
    }

    private void loadContacts() {
    }
}
