/*
 * Lists the contact insert extra keys as ordered arrays.
 */
package com.mining.app.zxing.utils;

import android.provider.ContactsContract;

/**
 * The extras' keys for a contact's phone numbers and emails, in order.
 */
public final class ContactKeys {
    /**
     * Index i holds the key for the i-th phone number, and EMAIL_KEYS keeps the same first,
     * secondary, tertiary order, so at most three of each fit.
     */
    public static final String[] PHONE_KEYS = {
            ContactsContract.Intents.Insert.PHONE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE,
            ContactsContract.Intents.Insert.TERTIARY_PHONE
    };
    public static final String[] EMAIL_KEYS = {
            ContactsContract.Intents.Insert.EMAIL,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL
    };

    private ContactKeys() {
    }
}
