/*
 * Gathers name, phone and email rows from the contacts provider into one Bundle per contact, and
 * shows the names in a plain list. Without READ_CONTACTS it asks for the permission first: a grant
 * loads the list, a refusal finishes the activity. The back button finishes without setting a
 * result.
 */
package com.example.qrbarcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mining.app.zxing.utils.ContactKeys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tools.scanner.barcodescan.R;

/**
 * On create it calls setupViews, loadContacts and setupListeners, in that order.
 * Lists the device's contacts; the picked one returns RESULT_OK with its name under "name" and its
 * phone numbers and emails under ContactKeys' keys.
 */
public class TheContactPickerActivity extends BaseActivity {
    private static final int REQUEST_CONTACTS_PERMISSION = 1;
    private View backButton;
    private ListView contactList;
    /**
     * One Bundle per contact, in the same order as the adapter's names, so a list position picks
     * the matching Bundle.
     */
    private final List<Bundle> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadContacts();
        setupListeners();
    }

    private void setupViews() {
        setContentView(R.layout.activity_app_picker);
        findViewById(R.id.app_picker_progressbar).setVisibility(View.GONE);
        backButton = findViewById(R.id.activity_apppicker_btn_back);
        contactList = (ListView) findViewById(R.id.app_picker_listview);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // putExtras copies the Bundle's entries into the result intent.
                setResult(RESULT_OK, new Intent().putExtras(contacts.get(position)));
                finish();
            }
        });
    }

    /** Reads each contact's name, phones and emails in one query of the contacts' data rows. */
    private void loadContacts() {
        // Without permission the list stays empty until onRequestPermissionsResult calls this
        // method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
            return;
        }
        // Merges a contact's several data rows by contact id, keeping contacts in first-seen
        // order, which follows the DISPLAY_NAME sort.
        Map<Long, Bundle> byContact = new LinkedHashMap<>();
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1};
        String[] mimeTypes = {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
        // Only the three listed MIME types are returned. For example, a contact with one name row,
        // two phone rows and one email row gives four rows that merge into one Bundle.
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.MIMETYPE + " IN (?,?,?)", mimeTypes, ContactsContract.Data.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the contact id, 1 the display name, 2
                // the MIME type and 3 DATA1, which holds the number or address.
                Bundle contact = byContact.get(cursor.getLong(0));
                if (contact == null) {
                    contact = new Bundle();
                    // The name comes from whichever of the contact's rows appears first;
                    // structured-name rows add nothing else.
                    contact.putString("name", cursor.getString(1));
                    byContact.put(cursor.getLong(0), contact);
                }
                String mimeType = cursor.getString(2);
                if (mimeTypes[1].equals(mimeType)) {
                    putInFreeKey(contact, ContactKeys.PHONE_KEYS, cursor.getString(3));
                } else if (mimeTypes[2].equals(mimeType)) {
                    putInFreeKey(contact, ContactKeys.EMAIL_KEYS, cursor.getString(3));
                }
            }
            cursor.close();
        }
        // The result is appended to contacts, so this only fills the list when it starts out
        // empty.
        contacts.addAll(byContact.values());
        List<String> names = new ArrayList<>();
        for (Bundle contact : contacts) {
            names.add(contact.getString("name"));
        }
        contactList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /** Values beyond the number of keys are left out. */
    private static void putInFreeKey(Bundle contact, String[] keys, String value) {
        // Fills the first key not yet present, in array order. For example, with two keys the
        // first value goes under the first key, the second under the second, and a third is
        // dropped.
        for (String key : keys) {
            if (!contact.containsKey(key)) {
                contact.putString(key, value);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is treated as a refusal;
        // requestCode is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backButton) {
            finish();
        }
    }
}
