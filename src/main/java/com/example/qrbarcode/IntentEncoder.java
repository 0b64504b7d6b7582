/*
 * Turns an incoming Android intent into barcode data and renders barcodes as bitmaps. The
 * constructor picks readEncodeIntent for the custom ENCODE action or parseSendIntent for
 * ACTION_SEND. Each one fills encodeData (the exact string to encode), contents (the text to show)
 * and title, and the constructor throws IllegalArgumentException when no non-empty encodeData
 * results. startEncoding then passes encodeData and format to an EncodeThread. Contacts are
 * written as MECARD strings, with escapeMecard backslash-escaping separators, and the static
 * encodeBitmap draws any string as a black-and-white bitmap.
 */
package com.example.qrbarcode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.BitMatrix;
import com.mining.app.zxing.utils.ContactKeys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import tools.scanner.barcodescan.R;

final class IntentEncoder {
  /**
   * Opaque ARGB colours: encodeBitmap paints set matrix cells BLACK and unset cells WHITE.
   */
  private static final int BLACK = 0xFF000000;
  private static final int WHITE = 0xFFFFFFFF;

  private final Activity activity;
  /**
   * encodeData can differ from contents. For PHONE_TYPE "5551234", encodeData is "tel:5551234"
   * while contents holds the number as formatted by PhoneNumberUtils.
   */
  private String encodeData;
  private BarcodeFormat format;
  private String contents;
  private String title;
  
  IntentEncoder(Activity activity, Intent intent) {
    this.activity = activity;
    // Checked before reading the action, so a null intent fails with the same message as bad data.
    if (intent == null) {
      throw new IllegalArgumentException("No valid data to encode.");
    }
    String action = intent.getAction();
    // An action other than these two sets no fields, so getters return null and startEncoding
    // receives a null encodeData.
    if (action.equals("com.example.qrbarcode.client.android.ENCODE")) {
      if (!readEncodeIntent(intent)) {
        throw new IllegalArgumentException("No valid data to encode.");
      }
      
    } else if (action.equals(Intent.ACTION_SEND)) {
      if (!parseSendIntent(intent)) {
        throw new IllegalArgumentException("No valid data to encode.");
      }
    }
  }

  /**
   * Call only on an instance whose constructor returned. The thread reads encodeData and format as
   * they are at this moment, and largerDimension is passed on unchanged.
   */
  public void startEncoding(Handler handler, int largerDimension) {
    EncodeThread thread = new EncodeThread(encodeData, handler, largerDimension, format);
    thread.start();
  }
  
  public String getContents() {
    return contents;
  }
  
  public String getTitle() {
    return title;
  }
  
  private boolean readEncodeIntent(Intent intent) {
    // Default to QR_CODE if no format given.
    String formatString = intent.getStringExtra("ENCODE_FORMAT");
    try {
      // An unknown name makes valueOf throw, and that is treated like a missing format, so the
      // request falls through to the QR path below.
      format = formatString == null ? null : BarcodeFormat.valueOf(formatString);
    } catch (IllegalArgumentException iae) {
      format = null;
    }
    // The QR path needs ENCODE_TYPE to decide how to build the data. Any other format ignores the
    // type and encodes ENCODE_DATA verbatim.
    if (format == null || BarcodeFormat.QR_CODE.equals(format)) {
      String typeString = intent.getStringExtra("ENCODE_TYPE");
      if (typeString == null || typeString.length() == 0) {
        return false;
      }
      format = BarcodeFormat.QR_CODE;
      applyType(intent, typeString);
    } else {
      String data = intent.getStringExtra("ENCODE_DATA");
      if (data != null && data.length() > 0) {
        encodeData = data;
        contents = data;
        title = activity.getString(R.string.contents_text);
      }
    }
    // Success depends only on encodeData, so a type whose data was missing or blank returns false
    // here.
    return encodeData != null && encodeData.length() > 0;
  }
  public String getEncodeData(){
    return encodeData;
  }
  
  private boolean parseSendIntent(Intent intent) {
    format = BarcodeFormat.QR_CODE;

    InputStream inputStream = null;
    try {
      Bundle bundle = intent.getExtras();
      // A missing extras bundle, stream URI or stream raises NullPointerException, which the catch
      // below turns into false.
      Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
      ContentResolver contentResolver = activity.getContentResolver();
      inputStream = contentResolver.openInputStream(uri);
      // The buffer is sized from available(), and a read shorter than that size is treated as
      // failure rather than retried.
      int length = inputStream.available();
      if (length <= 0) {
        return false;
      }
      byte[] vcard = new byte[length];
      int bytesRead = inputStream.read(vcard, 0, length);
      if (bytesRead < length) {
        return false;
      }
      String vcardString = new String(vcard, 0, bytesRead, "UTF-8");
      // Wrapping the text in a ZXing Result lets ResultParser classify it, and only an
      // address-book (vCard-style) parse is accepted.
      Result rawResult = new Result(vcardString, vcard, null, BarcodeFormat.QR_CODE);
      ParsedResult result = ResultParser.parseResult(rawResult);
      if (!(result instanceof AddressBookParsedResult)) {
        return false;
      }
      if (!applyParsedContact((AddressBookParsedResult) result)) {
        return false;
      }

    } catch (IOException ioe) {
      return false;
    } catch (NullPointerException npe) {
      return false;
    } finally {
      // Runs on every exit, including the early returns, and a failure to close is ignored so it
      // cannot change the result.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ignored) {
        }
      }
    }

    return encodeData != null && encodeData.length() > 0;
  }

  /**
   * An unrecognised type sets nothing, which makes readEncodeIntent return false.
   */
  private void applyType(Intent intent, String type) {
    if (type.equals("TEXT_TYPE")) {
      String data = intent.getStringExtra("ENCODE_DATA");
      if (data != null && data.length() > 0) {
        encodeData = data;
        contents = data;
        title = activity.getString(R.string.contents_text);
      }
    } else if (type.equals("EMAIL_TYPE")) {
      String data = trimToNull(intent.getStringExtra("ENCODE_DATA"));
      if (data != null) {
        encodeData = "mailto:" + data;
        contents = data;
        title = activity.getString(R.string.contents_email);
      }
    } else if (type.equals("PHONE_TYPE")) {
      String data = trimToNull(intent.getStringExtra("ENCODE_DATA"));
      if (data != null) {
        encodeData = "tel:" + data;
        // Only the displayed text is formatted, and the encoded "tel:" URI keeps the number as
        // supplied after trimming.
        contents = PhoneNumberUtils.formatNumber(data);
        title = activity.getString(R.string.contents_phone);
      }
    } else if (type.equals("SMS_TYPE")) {
      String data = trimToNull(intent.getStringExtra("ENCODE_DATA"));
      if (data != null) {
        encodeData = "sms:" + data;
        contents = PhoneNumberUtils.formatNumber(data);
        title = activity.getString(R.string.contents_sms);
      }
    } else if (type.equals("CONTACT_TYPE")) {
      Bundle bundle = intent.getBundleExtra("ENCODE_DATA");
      if (bundle != null) {
        StringBuilder newContents = new StringBuilder(100);
        StringBuilder newDisplayContents = new StringBuilder(100);

        // MECARD layout: each field is written as "TAG:value;" and the record closes with an extra
        // ';' below.
        newContents.append("MECARD:");

        String name = trimToNull(bundle.getString("name"));
        if (name != null) {
          newContents.append("N:").append(escapeMecard(name)).append(';');
          newDisplayContents.append(name);
        }

        String address = trimToNull(bundle.getString("postal"));
        if (address != null) {
          newContents.append("ADR:").append(escapeMecard(address)).append(';');
          newDisplayContents.append('\n').append(address);
        }

        // Every non-blank value under any key in ContactKeys.PHONE_KEYS adds its own TEL field and
        // display line.
        for (int x = 0; x < ContactKeys.PHONE_KEYS.length; x++) {
          String phone = trimToNull(bundle.getString(ContactKeys.PHONE_KEYS[x]));
          if (phone != null) {
            newContents.append("TEL:").append(escapeMecard(phone)).append(';');
            newDisplayContents.append('\n').append(PhoneNumberUtils.formatNumber(phone));
          }
        }

        for (int x = 0; x < ContactKeys.EMAIL_KEYS.length; x++) {
          String email = trimToNull(bundle.getString(ContactKeys.EMAIL_KEYS[x]));
          if (email != null) {
            newContents.append("EMAIL:").append(escapeMecard(email)).append(';');
            newDisplayContents.append('\n').append(email);
          }
        }

        // With only name "Ann" this gives encodeData "MECARD:N:Ann;;" and contents "Ann". Without
        // a name, contents starts with a newline.
        if (newDisplayContents.length() > 0) {
          newContents.append(';');
          encodeData = newContents.toString();
          contents = newDisplayContents.toString();
          title = activity.getString(R.string.contact);
        } else {
          // An empty contact clears the data but leaves title as it was, and readEncodeIntent then
          // reports failure.
          encodeData = null;
          contents = null;
        }
      }
    } else if (type.equals("LOCATION_TYPE")) {
      Bundle bundle = intent.getBundleExtra("ENCODE_DATA");
      if (bundle != null) {
        // Float.MAX_VALUE marks a missing key, and both keys are needed. LAT 1.5 with LONG 2.25
        // encodes "geo:1.5,2.25".
        float latitude = bundle.getFloat("LAT", Float.MAX_VALUE);
        float longitude = bundle.getFloat("LONG", Float.MAX_VALUE);
        if (latitude != Float.MAX_VALUE && longitude != Float.MAX_VALUE) {
          encodeData = "geo:" + latitude + ',' + longitude;
          contents = latitude + "," + longitude;
          title = activity.getString(R.string.contents_location);
        }
      }
    }
  }

  /**
   * Turns " x " into "x", and turns null, "" or "   " into null.
   */
  private static String trimToNull(String data) {
    if (data == null) {
      return null;
    }
    data = data.trim();
    return data.length() == 0 ? null : data;
  }
  /**
   * Same MECARD layout as CONTACT_TYPE but read from a parsed vCard: only the first name is used,
   * while every address, phone and email is added.
   */
  private boolean applyParsedContact(AddressBookParsedResult result) {
    StringBuilder newContents = new StringBuilder(100);
    StringBuilder newDisplayContents = new StringBuilder(100);

    newContents.append("MECARD:");

    String[] names = result.getNames();
    if (names != null && names.length > 0) {
      String name = trimToNull(names[0]);
      if (name != null) {
        newContents.append("N:").append(escapeMecard(name)).append(';');
        newDisplayContents.append(name);
      }
    }

    String[] addresses = result.getAddresses();
    if (addresses != null) {
      for (String address : addresses) {
        address = trimToNull(address);
        if (address != null) {
          newContents.append("ADR:").append(escapeMecard(address)).append(';');
          newDisplayContents.append('\n').append(address);
        }
      }
    }

    String[] phoneNumbers = result.getPhoneNumbers();
    if (phoneNumbers != null) {
      for (String phone : phoneNumbers) {
        phone = trimToNull(phone);
        if (phone != null) {
          newContents.append("TEL:").append(escapeMecard(phone)).append(';');
          newDisplayContents.append('\n').append(PhoneNumberUtils.formatNumber(phone));
        }
      }
    }

    String[] emails = result.getEmails();
    if (emails != null) {
      for (String email : emails) {
        email = trimToNull(email);
        if (email != null) {
          newContents.append("EMAIL:").append(escapeMecard(email)).append(';');
          newDisplayContents.append('\n').append(email);
        }
      }
    }

    // An empty URL field is always written.
    newContents.append("URL:").append(escapeMecard("")).append(';');
    newDisplayContents.append('\n').append("");

    if (newDisplayContents.length() > 0) {
      newContents.append(';');
      encodeData = newContents.toString();
      contents = newDisplayContents.toString();
      title = activity.getString(R.string.contact);
      return true;
    } else {
      encodeData = null;
      contents = null;
      return false;
    }
  }

  /**
   * Static and independent of any intent. width and height go to the writer, and the bitmap takes
   * whatever size the returned matrix has.
   */
  static Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    String encoding = chooseCharset(contents);
    Hashtable<EncodeHintType,Object> hints = null;
    // A null hints table leaves the character set to the writer's default.
    if (encoding != null) {
      hints = new Hashtable<EncodeHintType,Object>(2);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }
    MultiFormatWriter writer = new MultiFormatWriter();
    BitMatrix result = writer.encode(contents, format, width, height, hints);
    int w = result.getWidth();
    int h = result.getHeight();
    // Pixels are stored row by row, so with w = 3 the cell (x=2, y=1) goes to index 1*3+2 = 5.
    int[] pixels = new int[w * h];
    for (int y = 0; y < h; y++) {
      int offset = y * w;
      for (int x = 0; x < w; x++) {
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }

  /**
   * Returns "UTF-8" as soon as a char above 0xFF appears, as "€" (0x20AC) does. "café" stays
   * within 0xFF and returns null.
   */
  private static String chooseCharset(CharSequence contents) {
    for (int i = 0; i < contents.length(); i++) {
      if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
      }
    }
    return null;
  }

  private static String escapeMecard(String input) {
    // With no ':' or ';', the same string object is returned and no builder is made.
    if (input == null || (input.indexOf(':') < 0 && input.indexOf(';') < 0)) {
      return input;
    }
    int length = input.length();
    StringBuilder result = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      char c = input.charAt(i);
      // Each separator gets a backslash before it, so "a;b:c" becomes "a\;b\:c".
      if (c == ':' || c == ';') {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }

}
