/*
 * Rebuilds the detail screen for one saved scan: onCreate reads a type key and that type's fields
 * from the launching intent, fills the labels and redraws a code image into qrImg. Structured
 * types become QR payloads, and product and other formats go to their matching ZXing writer. The
 * text behind the copy button and the last drawn bitmap are kept in copyToClipBoard and
 * shareBitmap, which the button handlers read later. Saving writes shareBitmap as a JPEG under
 * Pictures/QRBarcode and stores its path in sharePath1. Sharing reuses that path or saves first
 * and sends the file a second later. On API 23 and above both need storage permission, and the
 * permission result picks up the pending save or share through shareClicked.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.History;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvabex.scannercodeqr.generatorcodebar.Database.QRDBHelper;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * The activity holds all of its state in fields: onCreate fills them once from the intent, and the
 * save, share and copy handlers, which the layout wires to views by method name, only read them.
 */
public class HistoryResult extends AppCompatActivity {

    /**
     * Looked up in onCreate. onBackPressed hides the four header views, but qrImg stays as it is.
     */
    ImageView typeImage, qrImg;
    TextView type, typeData, typeDataSub;
    /**
     * Opened writable in onCreate and closed in onDestroy. It is shared with addDataToQRDatabase,
     * so that method may only run between those two callbacks.
     */
    SQLiteDatabase liteDatabase;
    String databaseStoreType = "Scan";
    String scanCodeTypeQR = "QR_CODE";
    String scanCodeTypeBAR = "BARCODE";
    /**
     * Holds the path of the last JPEG that takeScreenshot wrote. The value "no" means nothing has
     * been saved yet, and every share path checks for that value before it calls share.
     */
    String sharePath1 = "no";
    /**
     * Holds the bitmap from the most recent successful encode in onCreate. It stays null when the
     * type is unknown, the data is empty or encoding throws, and takeScreenshot is then given
     * null.
     */
    Bitmap shareBitmap = null;
    /**
     * Text placed on the clipboard by copyScannedResult. Each branch builds it to match what that
     * branch shows. It stays "" when no branch sets it, for example an unknown type or an event
     * with no fields.
     */
    String copyToClipBoard = "";
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int STORAGE_PERMISSION = 2;

    /**
     * Platform line separator used between lines of vCard and event payloads and of the text shown
     * for them, so the encoded bytes depend on the value this property holds on the device.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * Set only when share is tapped without storage permission. It tells
     * onRequestPermissionsResult to share after saving, and that handler clears it again once it
     * has acted on a granted result.
     */
    boolean shareClicked = false;

    /**
     * The branches below are separate if statements, not else-if. Each one compares the type
     * exactly and is case-sensitive, so at most one matches. An unknown or null type leaves the
     * header visible but with no text, image or clipboard text set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_history_result);

        final Toolbar toolbar = findViewById(R.id.historyToolbar);
        setSupportActionBar(toolbar);

        SQLiteOpenHelper qrDatabaseHelper = new QRDBHelper(this);
        // Gets a writable handle once for the life of the activity. Opening it may create or
        // upgrade the schema through the helper.
        liteDatabase = qrDatabaseHelper.getWritableDatabase();

        typeImage = findViewById(R.id.typeImage);
        type = findViewById(R.id.type);
        typeData = findViewById(R.id.typeData);
        typeDataSub = findViewById(R.id.typeDataSub);
        qrImg = findViewById(R.id.qrImg);

        // Shown explicitly on every create because onBackPressed turns these same views invisible
        // while the activity finishes.
        typeImage.setVisibility(View.VISIBLE);
        type.setVisibility(View.VISIBLE);
        typeData.setVisibility(View.VISIBLE);
        typeDataSub.setVisibility(View.VISIBLE);

        //Scan Details
        Intent historyIntent = getIntent();
        // Only the URL and TEXT branches read "data". The other types read their own extra keys
        // from the same intent.
        String scannedCodeType = historyIntent.getStringExtra("type");
        String scannedData = historyIntent.getStringExtra("data");

        // A missing "type" extra skips every branch, so the screen and all the fields keep their
        // initial values.
        if (scannedCodeType != null) {

            //URL scan
            if (scannedCodeType.equals("URL")) {
                // The type string is shown as given, so the label reads "URL".
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_url);

                if (scannedData != null) {
                    // The clipboard text and the label are set even for an empty string. Only the
                    // QR image needs non-empty input.
                    copyToClipBoard = scannedData;
                    typeData.setText(scannedData);
                    if (scannedData.length() > 0) {
                        String data = scannedData;
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            // Encodes the raw string as a 250 by 250 QR matrix. If it throws
                            // WriterException, qrImg keeps its layout image and shareBitmap stays
                            // null.
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            // The barcode helper turns the matrix into a black-and-white bitmap of
                            // the same size.
                            Bitmap map = encoder.createBitmap(matrix);

                            qrImg.setImageBitmap(map);
                            // Kept so that save and share write exactly the image shown on screen.
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Text scan
            if (scannedCodeType.equals("TEXT")) {
                // Handled the same way as URL except for the icon: the plain text is both shown
                // and encoded unchanged.
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_text);

                if (scannedData != null) {
                    typeData.setText(scannedData);
                    copyToClipBoard = scannedData;
                    if (scannedData.length() > 0) {
                        String data = scannedData;
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            // A string too long for any QR version makes encode throw
                            // WriterException. That is caught below and leaves no image.
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //SMS scan
            if (scannedCodeType.equals("SMS")) {
                // Recipient and body come from the "number" and "body" extras. A missing extra
                // leaves "" in place.
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_sms);

                String recipient = "";
                String content = "";

                // getStringExtra is called twice per key, once for the null test and once for the
                // value. Both calls read the same intent.
                if (historyIntent.getStringExtra("number") != null) {
                    recipient = historyIntent.getStringExtra("number");
                }
                if (historyIntent.getStringExtra("body") != null) {
                    content = historyIntent.getStringExtra("body");
                }

                if (recipient.equals("") || content.equals("")) {
                    // Placeholders are only shown; the QR code keeps the empty values
                    String recipientToShow = recipient;
                    String contentToShow = content;
                    if (recipient.equals("")) {
                        recipientToShow = "No Recipient";
                    }
                    if (content.equals("")) {
                        contentToShow = "No Content";
                    }

                    // For example, an empty number with the body "hi" copies "No Recipient", a
                    // line break, then "hi", while the payload below becomes "SMSTO::hi".
                    copyToClipBoard = recipientToShow + "\n" + contentToShow;

                    typeData.setText(recipientToShow);
                    typeDataSub.setText(contentToShow);

                    // The payload always starts with "SMSTO:", so the length test that follows is
                    // always true and an image is drawn even when both parts are empty.
                    String data = "SMSTO:" + recipient + ":" + content;
                    if (data.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Here both number and body are non-empty, so they are shown and copied
                    // without placeholders.
                    copyToClipBoard = recipient + "\n" + content;

                    typeData.setText(recipient);
                    typeDataSub.setText(content);

                    // For example, number "123" and body "hi" give "SMSTO:123:hi".
                    String data = "SMSTO:" + recipient + ":" + content;
                    // The full payload is written to the system log under the tag "Scan Result"
                    // before encoding.
                    Log.i("Scan Result", data);
                    if (data.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //WIFI scan
            if (scannedCodeType.equals("WIFI")) {
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_wifi);

                // Starts as "nopass" so that a missing or empty encryption extra still gives the T
                // field a value.
                String encryption = "nopass";
                String ssid = "";
                String password = "";
                String hidden = "";

                // Each Wi-Fi field treats an empty extra the same as a missing one and keeps its
                // default.
                if (historyIntent.getStringExtra("encryption") != null) {
                    if (!historyIntent.getStringExtra("encryption").equals(""))
                        encryption = historyIntent.getStringExtra("encryption");
                }

                if (historyIntent.getStringExtra("ssid") != null) {
                    if (!historyIntent.getStringExtra("ssid").equals(""))
                        ssid = historyIntent.getStringExtra("ssid");
                }

                if (historyIntent.getStringExtra("password") != null) {
                    if (!historyIntent.getStringExtra("password").equals(""))
                        password = historyIntent.getStringExtra("password");
                }

                if (historyIntent.getStringExtra("hidden") != null) {
                    if (!historyIntent.getStringExtra("hidden").equals(""))
                        hidden = historyIntent.getStringExtra("hidden");
                }

                // This is true only when every field still holds its default. Both branches
                // display, copy and encode the same way, so the result does not depend on which
                // one runs.
                if (encryption.equals("nopass") && ssid.equals("") && password.equals("") && hidden.equals("")) {
                    typeData.setText(ssid);
                    typeDataSub.setText(password);

                    copyToClipBoard = ssid + "\n" + password;

                    // With all defaults the payload is "WIFI:T:nopass;S:;P:;H:;", which still
                    // encodes.
                    String data = "WIFI:T:" + encryption + ";S:" + ssid + ";P:" + password + ";H:" + hidden + ";";
                    if (data.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    typeData.setText(ssid);
                    typeDataSub.setText(password);

                    copyToClipBoard = ssid + "\n" + password;

                    // For example, encryption "WPA", ssid "Home" and password "pw" with no hidden
                    // flag give "WIFI:T:WPA;S:Home;P:pw;H:;".
                    String data = "WIFI:T:" + encryption + ";S:" + ssid + ";P:" + password + ";H:" + hidden + ";";
                    if (data.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Email scan
            if (scannedCodeType.equals("EMAIL")) {
                // Shown as "Mail" rather than the raw type key.
                type.setText("Mail");
                typeImage.setImageResource(R.drawable.ic_email);

                // These start empty, so a missing extra shows, copies and encodes as "".
                String recipient = "";
                String subject = "";
                String content = "";

                // An empty extra and a missing one both end as "", so the else parts only restate
                // the starting value.
                if (historyIntent.getStringExtra("recipient") != null) {
                    if (!historyIntent.getStringExtra("recipient").equals(""))
                        recipient = historyIntent.getStringExtra("recipient");
                    else recipient = "";
                }
                if (historyIntent.getStringExtra("subject") != null) {
                    if (!historyIntent.getStringExtra("subject").equals(""))
                        subject = historyIntent.getStringExtra("subject");
                    else subject = "";
                }
                if (historyIntent.getStringExtra("body") != null) {
                    if (!historyIntent.getStringExtra("body").equals(""))
                        content = historyIntent.getStringExtra("body");
                    else content = "";
                }

                // The clipboard text has three lines, recipient, subject and body, with a line
                // left empty where a field is empty.
                copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                typeData.setText(recipient);
                // The second label holds subject and body on two lines. The recipient is shown
                // alone above them.
                typeDataSub.setText(subject + "\n" + content);

                // For example, recipient "r", subject "Hi" and an empty body give
                // "MATMSG:TO:r;SUB:Hi;BODY:;;". The fixed prefix keeps the length check true.
                String qrData = "MATMSG:TO:" + recipient + ";SUB:" + subject + ";BODY:" + content + ";;";
                if (qrData.length() > 0) {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    try {
                        BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                        BarcodeEncoder encoder = new BarcodeEncoder();
                        Bitmap map = encoder.createBitmap(matrix);
                        qrImg.setImageBitmap(map);
                        shareBitmap = map;

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }


            //Email scan 2
            if (scannedCodeType.equals("EMAIL2")) {
                // Displays like EMAIL, but encodes a MAILTO string whose query part depends on
                // which of subject and body are present.
                type.setText("Mail");
                typeImage.setImageResource(R.drawable.ic_email);

                String recipient = "";
                String subject = "";
                String content = "";

                // As in the other branches, an empty extra leaves the field at "".
                if (historyIntent.getStringExtra("recipient") != null) {
                    if (!historyIntent.getStringExtra("recipient").equals(""))
                        recipient = historyIntent.getStringExtra("recipient");
                }
                if (historyIntent.getStringExtra("subject") != null) {
                    if (!historyIntent.getStringExtra("subject").equals(""))
                        subject = historyIntent.getStringExtra("subject");
                }
                if (historyIntent.getStringExtra("body") != null) {
                    if (!historyIntent.getStringExtra("body").equals(""))
                        content = historyIntent.getStringExtra("body");
                }

                // Every combination produces an image: subject without body, body without
                // subject, recipient alone, all empty, and below both subject and body, each with
                // or without a recipient.
                if (subject.equals("") || content.equals("")) {
                    // Reached when subject is present and body is empty. The body is left out of
                    // the query entirely.
                    if (!subject.equals("") && content.equals("")) {
                        typeData.setText(recipient);
                        typeDataSub.setText(subject + "\n" + content);

                        copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                        // For example, recipient "r" and subject "Hi" give "MAILTO:r?subject=Hi".
                        String qrData = "MAILTO:" + recipient + "?subject=" + subject;
                        if (qrData.length() > 0) {
                            MultiFormatWriter writer = new MultiFormatWriter();
                            try {
                                BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder encoder = new BarcodeEncoder();
                                Bitmap map = encoder.createBitmap(matrix);
                                qrImg.setImageBitmap(map);
                                shareBitmap = map;

                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (subject.equals("") && !content.equals("")) {
                        typeData.setText(recipient);
                        typeDataSub.setText(content);

                        copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                        // For example, recipient "r" and body "Text" give "MAILTO:r?body=Text".
                        String qrData = "MAILTO:" + recipient + "?body=" + content;
                        if (qrData.length() > 0) {
                            MultiFormatWriter writer = new MultiFormatWriter();
                            try {
                                BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder encoder = new BarcodeEncoder();
                                Bitmap map = encoder.createBitmap(matrix);
                                qrImg.setImageBitmap(map);
                                shareBitmap = map;

                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (!recipient.equals("") && subject.equals("") && content.equals("")) {
                        typeData.setText(recipient);
                        typeDataSub.setText(content);

                        copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                        String qrData = "MAILTO:" + recipient;
                        if (qrData.length() > 0) {
                            MultiFormatWriter writer = new MultiFormatWriter();
                            try {
                                BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder encoder = new BarcodeEncoder();
                                Bitmap map = encoder.createBitmap(matrix);
                                qrImg.setImageBitmap(map);
                                shareBitmap = map;

                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (recipient.equals("") && subject.equals("") && content.equals("")) {
                        typeData.setText("");
                        typeDataSub.setText("");

                        copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                        // The bare prefix is encoded. No length test is needed because the literal
                        // is never empty.
                        String qrData = "MAILTO:" + "";
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Both subject and body are present here. The recipient may still be empty,
                    // which gives a payload starting "MAILTO:?subject=".
                    typeData.setText(recipient);
                    typeDataSub.setText(subject + "\n" + content);

                    copyToClipBoard = recipient + "\n" + subject + "\n" + content;

                    // Used when subject and body are both non-empty, for example
                    // "MAILTO:a@b?subject=Hi&body=Text".
                    String qrData = "MAILTO:" + recipient + "?subject=" + subject + "&body=" + content;
                    if (qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Product scan
            if (scannedCodeType.equals("EAN13")) {
                // Shown as "EAN13" with the product icon, and drawn as a linear barcode rather
                // than a QR code.
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_product);

                // Reads the "ean13" extra. A null value skips display, copying and drawing, while
                // an empty one is shown and copied but not drawn.
                String data = historyIntent.getStringExtra("ean13");

                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            // The error-correction hint is passed along as a map entry. Each
                            // linear branch below builds the same map.
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            EAN13Writer barcodeWriter = new EAN13Writer();
                            // Requests 250 by 100 pixels. Digits that the EAN-13 writer can't
                            // encode make it throw, and only WriterException is caught below.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.EAN_13, 250, 100, hints);


                            // The bitmap is sized from the returned matrix, not from the requested
                            // 250 by 100, so any size the writer chose is kept.
                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            // ARGB_8888 takes four bytes per pixel, so a 250 by 100 image uses
                            // 100,000 bytes.
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            // Copies the matrix pixel by pixel: set modules become black and the
                            // rest white. At 250 by 100 that is 25,000 setPixel calls.
                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            // The same bitmap is shown and kept for save and share.
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Product scan 2
            if (scannedCodeType.equals("EAN8")) {
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_product);

                // Reads the "ean8" extra and draws it with the EAN-8 writer. The display, copy and
                // pixel-copy steps match EAN13.
                String data = historyIntent.getStringExtra("ean8");

                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            EAN8Writer barcodeWriter = new EAN8Writer();
                            // The requested size is again 250 by 100. The EAN-8 writer only takes
                            // the short digit form it supports.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.EAN_8, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Product scan 3
            if (scannedCodeType.equals("ISBN")) {
                type.setText(scannedCodeType);
                // ISBN has its own icon but reuses the EAN-13 writer below, so the "isbn" value
                // must be in a form that writer accepts.
                typeImage.setImageResource(R.drawable.ic_isbn);

                String data = historyIntent.getStringExtra("isbn");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            EAN13Writer barcodeWriter = new EAN13Writer();
                            // Encoded as BarcodeFormat.EAN_13, so the image is an ordinary EAN-13
                            // bar pattern.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.EAN_13, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Product scan 4
            if (scannedCodeType.equals("Product")) {
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_product);

                // The "Product" type reads the "product" extra and draws it as UPC-A rather than
                // EAN.
                String data = historyIntent.getStringExtra("product");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            UPCAWriter barcodeWriter = new UPCAWriter();
                            // UPC-A takes the digit form its writer supports. Anything else
                            // surfaces from this call.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.UPC_A, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Other Formats
            //CODABAR
            if (scannedCodeType.equals("CODABAR")) {
                // This and the later format branches show the label "TEXT" with the text icon,
                // whatever their barcode format.
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("codabar");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            CodaBarWriter barcodeWriter = new CodaBarWriter();
                            // Codabar input goes to the writer as it is. The image keeps whatever
                            // width the writer returns.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.CODABAR, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //PDF417
            if (scannedCodeType.equals("PDF417")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("pdf417");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            PDF417Writer barcodeWriter = new PDF417Writer();
                            // PDF417 is encoded without the hints map, so the error-correction
                            // entry built just above is never passed.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.PDF_417, 250, 100);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //DATAMATRIX
            if (scannedCodeType.equals("DATAMATRIX")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("datamatrix");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            // The catch for this branch is IllegalArgumentException rather than
                            // WriterException. Other runtime exceptions from the writer pass out
                            // of onCreate.
                            DataMatrixWriter barcodeWriter = new DataMatrixWriter();
                            // The requested area is 250 by 100. The pixel copy below still uses
                            // the returned matrix size.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.DATA_MATRIX, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //AZTEC
            if (scannedCodeType.equals("AZTEC")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("aztec");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            AztecWriter barcodeWriter = new AztecWriter();
                            // Aztec is also encoded without hints, and its catch, like DATAMATRIX,
                            // covers only IllegalArgumentException.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.AZTEC, 250, 100);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Code39
            if (scannedCodeType.equals("CODE39")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("code39");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            Code39Writer barcodeWriter = new Code39Writer();
                            // Code 39 data is drawn through the same hints map and pixel copy as
                            // the other linear formats.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.CODE_39, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Code93
            if (scannedCodeType.equals("CODE93")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("code93");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            Code93Writer barcodeWriter = new Code93Writer();
                            // Code 93 follows the same steps as Code 39, except for the writer and
                            // format constant.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.CODE_93, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Code128
            if (scannedCodeType.equals("CODE128")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("code128");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            Code128Writer barcodeWriter = new Code128Writer();
                            // Code 128 uses the same 250 by 100 request and black-on-white copy.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.CODE_128, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //ITF
            if (scannedCodeType.equals("ITF")) {
                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);

                String data = historyIntent.getStringExtra("itf");
                if (data != null) {
                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {
                        try {
                            Map<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                            ITFWriter barcodeWriter = new ITFWriter();
                            // ITF takes digit data. Whatever the writer throws for other input
                            // reaches the handling below.
                            BitMatrix bitMatrix = barcodeWriter.encode(data, BarcodeFormat.ITF, 250, 100, hints);


                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }

                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //vCARD scan
            if (scannedCodeType.equals("VCARD")) {
                // Shown as "Address Book". The vCard is rebuilt only for versions "3.0" and "2.1";
                // any other value, including "", sets no text or image and leaves the clipboard
                // text "".
                type.setText("Address Book");
                typeImage.setImageResource(R.drawable.ic_address);

                String version = "";
                String firstName = "";
                String fullName = "";
                String lastName = "";
                String organization = "";
                String address = "";
                String street = "";
                String city = "";
                String state = "";
                String postalCode = "";
                String country = "";
                String workPhone = "";
                String otherPhone = "";
                String fax = "";
                String email = "";
                String website = "";
                String title = "";

                // Version is read twice. The second read only assigns when the value is non-empty,
                // so both reads end with the same value.
                if (historyIntent.getStringExtra("version") != null)
                    version = historyIntent.getStringExtra("version");

                if (historyIntent.getStringExtra("version") != null)
                    if (!historyIntent.getStringExtra("version").equals(""))
                        version = historyIntent.getStringExtra("version");


                // fullName is built from the name parts in order. For example, "Ann" and "Lee"
                // give "Ann Lee", and a last name alone gives " Lee" with a leading space.
                if (historyIntent.getStringExtra("firstName") != null) {
                    if (!historyIntent.getStringExtra("firstName").equals("")) {
                        firstName = historyIntent.getStringExtra("firstName");
                        fullName = fullName + firstName;
                    }
                }


                if (historyIntent.getStringExtra("lastName") != null) {
                    if (!historyIntent.getStringExtra("lastName").equals("")) {
                        lastName = historyIntent.getStringExtra("lastName");
                        fullName = fullName + " " + lastName;
                    }
                }

                // A non-empty "fullName" extra replaces whatever was built from the first and last
                // names.
                if (historyIntent.getStringExtra("fullName") != null) {
                    if (!historyIntent.getStringExtra("fullName").equals("")) {
                        fullName = historyIntent.getStringExtra("fullName");
                    }
                }

                // The extra keys differ from the local names: "org" fills organization,
                // "designation" fills title, and "telWork" and "telPersonal" fill the two phone
                // fields.
                if (historyIntent.getStringExtra("org") != null)
                    if (!historyIntent.getStringExtra("org").equals(""))
                        organization = historyIntent.getStringExtra("org");

                if (historyIntent.getStringExtra("designation") != null)
                    if (!historyIntent.getStringExtra("designation").equals(""))
                        title = historyIntent.getStringExtra("designation");

                if (historyIntent.getStringExtra("address") != null)
                    if (!historyIntent.getStringExtra("address").equals(""))
                        address = historyIntent.getStringExtra("address");

                if (historyIntent.getStringExtra("street") != null)
                    if (!historyIntent.getStringExtra("street").equals(""))
                        street = historyIntent.getStringExtra("street");

                if (historyIntent.getStringExtra("city") != null)
                    if (!historyIntent.getStringExtra("city").equals(""))
                        city = historyIntent.getStringExtra("city");

                if (historyIntent.getStringExtra("state") != null)
                    if (!historyIntent.getStringExtra("state").equals(""))
                        state = historyIntent.getStringExtra("state");

                if (historyIntent.getStringExtra("postal") != null)
                    if (!historyIntent.getStringExtra("postal").equals(""))
                        postalCode = historyIntent.getStringExtra("postal");

                if (historyIntent.getStringExtra("country") != null)
                    if (!historyIntent.getStringExtra("country").equals(""))
                        country = historyIntent.getStringExtra("country");

                if (historyIntent.getStringExtra("telWork") != null)
                    if (!historyIntent.getStringExtra("telWork").equals(""))
                        workPhone = historyIntent.getStringExtra("telWork");

                if (historyIntent.getStringExtra("telPersonal") != null)
                    if (!historyIntent.getStringExtra("telPersonal").equals(""))
                        otherPhone = historyIntent.getStringExtra("telPersonal");

                if (historyIntent.getStringExtra("fax") != null)
                    if (!historyIntent.getStringExtra("fax").equals(""))
                        fax = historyIntent.getStringExtra("fax");

                if (historyIntent.getStringExtra("email") != null)
                    if (!historyIntent.getStringExtra("email").equals(""))
                        email = historyIntent.getStringExtra("email");

                if (historyIntent.getStringExtra("website") != null)
                    if (!historyIntent.getStringExtra("website").equals(""))
                        website = historyIntent.getStringExtra("website");


                //v3.0 vCARD
                String contactText = "";
                // The display text starts from the full name, and each non-empty field after it is
                // joined on a new line.
                if (version.equals("3.0")) {
                    if (!fullName.equals("")) {
                        contactText = fullName;
                    }
                    if (!title.equals(""))
                        contactText = contactText + NEW_LINE + title;

                    // The organization line ends with a line break, so the address that follows
                    // starts on a line of its own.
                    if (!organization.equals("")) {
                        contactText = contactText + NEW_LINE + organization + NEW_LINE;
                    }
                    // Without a combined address, the parts are joined with ", " in the order
                    // street, city, postal code, state, country. For example, "S", "C" and "K" as
                    // street, city and country give "S, C, K".
                    if (address.equals("")) {
                        if (!street.equals("")) {
                            contactText = contactText + street + ", ";
                        }
                        if (!city.equals("")) {
                            contactText = contactText + city + ", ";
                        }
                        if (!postalCode.equals("")) {
                            contactText = contactText + postalCode + ", ";
                        }
                        if (!state.equals("")) {
                            contactText = contactText + state + ", ";
                        }
                        if (!country.equals("")) {
                            contactText = contactText + country;
                        }
                    } else {
                        // A combined address is appended as one string, and the individual parts
                        // are ignored.
                        contactText = contactText + address;
                    }

                    if (!workPhone.equals("")) {
                        contactText = contactText + NEW_LINE + workPhone;
                    }
                    if (!otherPhone.equals("")) {
                        contactText = contactText + NEW_LINE + otherPhone;
                    }
                    if (!fax.equals("")) {
                        contactText = contactText + NEW_LINE + fax;
                    }
                    if (!email.equals("")) {
                        contactText = contactText + NEW_LINE + email;
                    }
                    if (!website.equals("")) {
                        contactText = contactText + NEW_LINE + website;
                    }

                    typeData.setText(contactText);

                    // The copied text matches the displayed block exactly.
                    copyToClipBoard = contactText;

                    //for Address and no Address

                    String qrData = "";
                    // Both payload forms write every property line, even an empty one such as
                    // "ORG:". N puts the last name first, then the first name, separated by ';'.
                    if (address.equals("")) {
                        // ADR here begins with two empty components, then street, city, state,
                        // postal code and country, so its order differs from the displayed one.
                        qrData = "BEGIN:VCARD" + NEW_LINE + "VERSION:" + version + NEW_LINE +
                                "N:" + lastName + ";" + firstName + NEW_LINE +
                                "FN:" + fullName + NEW_LINE +
                                "ORG:" + organization + NEW_LINE +
                                "TITLE:" + title + NEW_LINE +
                                "ADR:;;" + street + ";" + city + ";" + state + ";" + postalCode + ";" + country + NEW_LINE +
                                "TEL;WORK;VOICE:" + workPhone + NEW_LINE +
                                "TEL;CELL:" + otherPhone + NEW_LINE +
                                "TEL;FAX:" + fax + NEW_LINE +
                                "EMAIL;WORK;INTERNET:" + email + NEW_LINE +
                                "URL:" + website + NEW_LINE +
                                "END:VCARD";
                    } else {
                        // With a combined address, ADR carries that string as one value.
                        qrData = "BEGIN:VCARD" + NEW_LINE + "VERSION:" + version + NEW_LINE +
                                "N:" + lastName + ";" + firstName + NEW_LINE +
                                "FN:" + fullName + NEW_LINE +
                                "ORG:" + organization + NEW_LINE +
                                "TITLE:" + title + NEW_LINE +
                                "ADR:" + address + NEW_LINE +
                                "TEL;WORK;VOICE:" + workPhone + NEW_LINE +
                                "TEL;CELL:" + otherPhone + NEW_LINE +
                                "TEL;FAX:" + fax + NEW_LINE +
                                "EMAIL;WORK;INTERNET:" + email + NEW_LINE +
                                "URL:" + website + NEW_LINE +
                                "END:VCARD";
                    }

                    // The payload always holds BEGIN and END lines, so this test always passes and
                    // a QR code is drawn.
                    if (qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }


                //v2.1 vCard
                if (version.equals("2.1")) {
                    if (!fullName.equals("")) {
                        contactText = fullName;
                    }

                    if (!title.equals("")) {
                        contactText = contactText + NEW_LINE + title;
                    }

                    if (!organization.equals("")) {
                        contactText = contactText + NEW_LINE + organization + NEW_LINE;
                    }

                    // Version 2.1 display uses only the combined address. Street, city and the
                    // other parts are ignored.
                    if (!address.equals("")) {
                        contactText = contactText + address;
                    }
                    if (!workPhone.equals("")) {
                        contactText = contactText + NEW_LINE + workPhone;
                    }
                    if (!otherPhone.equals("")) {
                        contactText = contactText + NEW_LINE + otherPhone;
                    }
                    if (!fax.equals("")) {
                        contactText = contactText + NEW_LINE + fax;
                    }
                    if (!email.equals("")) {
                        contactText = contactText + NEW_LINE + email;
                    }
                    if (!website.equals("")) {
                        contactText = contactText + NEW_LINE + website;
                    }

                    typeData.setText(contactText);
                    copyToClipBoard = contactText;

                    // In this form N carries the full name. The fax value fills both the work and
                    // the home fax lines, and the second phone uses the same TEL;WORK;VOICE type
                    // as the first.
                    String qrData = "BEGIN:VCARD" + NEW_LINE + "VERSION:" + version + NEW_LINE +
                            "N:" + fullName + NEW_LINE +
                            "ORG:" + organization + NEW_LINE +
                            "TITLE:" + title + NEW_LINE +
                            "ADR:" + address + NEW_LINE +
                            "TEL;WORK;VOICE:" + workPhone + NEW_LINE +
                            "TEL;WORK;VOICE:" + otherPhone + NEW_LINE +
                            "TEL;WORK;FAX:" + fax + NEW_LINE +
                            "TEL;HOME;FAX:" + fax + NEW_LINE +
                            "EMAIL:" + email + NEW_LINE +
                            "URL:" + website + NEW_LINE +
                            "END:VCARD";

                    if (qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Contact scan
            if (scannedCodeType.equals("Contact")) {
                // Reads the "contact" extra, treating empty the same as missing.
                type.setText(scannedCodeType);
                typeImage.setImageResource(R.drawable.ic_contact);

                String data = "";
                if (historyIntent.getStringExtra("contact") != null) {
                    if (!historyIntent.getStringExtra("contact").equals(""))
                        data = historyIntent.getStringExtra("contact");
                }

                // Both branches encode "tel:" plus the value, for example "tel:123". With no value
                // only "tel:" is encoded and the label is cleared.
                if (data.equals("")) {
                    typeData.setText("");
                    copyToClipBoard = data;

                    String qrData = "tel:" + data;
                    if (qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    typeData.setText(data);
                    copyToClipBoard = data;

                    String qrData = "tel:" + data;
                    if (qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Geo
            if (scannedCodeType.equals("GEO")) {
                // Shown as "Geo Location".
                type.setText("Geo Location");
                typeImage.setImageResource(R.drawable.ic_geo);

                String lat = "";
                String lng = "";

                // A present but empty extra becomes "0.0", while a missing one stays "". So
                // missing coordinates give "geo:," and empty ones give "geo:0.0,0.0".
                if (historyIntent.getStringExtra("latitude") != null) {
                    if (!historyIntent.getStringExtra("latitude").equals(""))
                        lat = historyIntent.getStringExtra("latitude");
                    else lat = "0.0";
                }

                if (historyIntent.getStringExtra("longitude") != null) {
                    if (!historyIntent.getStringExtra("longitude").equals(""))
                        lng = historyIntent.getStringExtra("longitude");
                    else lng = "0.0";
                }

                // Both branches give the same text and payload. For example, latitude "12.5" with
                // an empty longitude shows "12.5, 0.0" and encodes "geo:12.5,0.0".
                if (lat.equals("0.0") || lng.equals("0.0")) {
                    String data = lat + ", " + lng;
                    if (!data.equals(""))
                        typeData.setText(data);

                    copyToClipBoard = data;

                    // Coordinates are joined with a comma and no space in the payload, but with ",
                    // " in the displayed and copied text.
                    String qrData = "geo:" + lat + "," + lng;
                    if (!qrData.equals("") && qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    String data = lat + ", " + lng;
                    if (!data.equals(""))
                        typeData.setText(data);

                    copyToClipBoard = data;

                    String qrData = "geo:" + lat + "," + lng;
                    if (!qrData.equals("") && qrData.length() > 0) {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            BitMatrix matrix = writer.encode(qrData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder encoder = new BarcodeEncoder();
                            Bitmap map = encoder.createBitmap(matrix);
                            qrImg.setImageBitmap(map);
                            shareBitmap = map;

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            //Calendar Event
            if (scannedCodeType.equals("VEVENT")) {
                // Shown as "Calender" with the contact icon.
                type.setText("Calender");
                typeImage.setImageResource(R.drawable.ic_contact);

                String summary = "";
                String location = "";
                String description = "";
                String dateTimeStart = "";
                String dateTimeEnd = "";

                // These are raw strings, and unlike the other branches an empty extra and a
                // missing one both leave "" here.
                if (historyIntent.getStringExtra("summary") != null)
                    summary = historyIntent.getStringExtra("summary");
                if (historyIntent.getStringExtra("location") != null)
                    location = historyIntent.getStringExtra("location");
                if (historyIntent.getStringExtra("description") != null)
                    description = historyIntent.getStringExtra("description");
                if (historyIntent.getStringExtra("start") != null)
                    dateTimeStart = historyIntent.getStringExtra("start");
                if (historyIntent.getStringExtra("end") != null)
                    dateTimeEnd = historyIntent.getStringExtra("end");

                // Only non-empty fields become lines. With just a summary "Meet", the payload is
                // BEGIN:VEVENT, SUMMARY:Meet and END:VEVENT on three lines.
                String vcalendar = "BEGIN:VEVENT" + NEW_LINE;
                if (!summary.equals("")) {
                    vcalendar = vcalendar + "SUMMARY:" + summary + NEW_LINE;
                }
                if (!location.equals("")) {
                    vcalendar = vcalendar + "LOCATION:" + location + NEW_LINE;
                }
                if (!description.equals("")) {
                    vcalendar = vcalendar + "DESCRIPTION:" + description + NEW_LINE;
                }
                if (!dateTimeStart.equals("")) {
                    vcalendar = vcalendar + "DTSTART:" + dateTimeStart + NEW_LINE;
                }
                if (!dateTimeEnd.equals("")) {
                    vcalendar = vcalendar + "DTEND:" + dateTimeEnd + NEW_LINE;
                }
                vcalendar = vcalendar + "END:VEVENT";

                // The displayed text lists summary, start, end, location and description in that
                // order, each on its own line.
                String dateToShow = "";
                String startYear = "";
                String startDay = "";
                String startMonth = "";
                String startTime = "";

                String endYear = "";
                String endDay = "";
                String endMonth = "";
                String endTime = "";

                if (!summary.equals("")) {
                    dateToShow = dateToShow + summary + NEW_LINE;
                }
                if (!dateTimeStart.equals("")) {
                    // Assumes the compact "YYYYMMDDTHHMMSS" form. Characters 0–3 are the year, 4–5
                    // the month, 6–7 the day and 9–14 the time, with index 8 being the 'T'.
                    // Only strings of 15 or 16 characters are parsed (a trailing 'Z' gives 16);
                    // shorter ones, such as a date-only value, and longer ones are shown raw.
                    if (dateTimeStart.length() >= 15 && dateTimeStart.length() < 17) {
                        // The parts are read by fixed position. The day is taken before the month
                        // but displayed first, and the time keeps its six raw digits with no
                        // separators.
                        startYear = dateTimeStart.substring(0, 4);
                        startDay = dateTimeStart.substring(6, 8);
                        startMonth = dateTimeStart.substring(4, 6);
                        startTime = dateTimeStart.substring(9, 15);
                        //Remove 0 From date
                        switch (startDay) {
                            case "01":
                                startDay = "1";
                                break;
                            case "02":
                                startDay = "2";
                                break;
                            case "03":
                                startDay = "3";
                                break;
                            case "04":
                                startDay = "4";
                                break;
                            case "05":
                                startDay = "5";
                                break;
                            case "06":
                                startDay = "6";
                                break;
                            case "07":
                                startDay = "7";
                                break;
                            case "08":
                                startDay = "8";
                                break;
                            case "09":
                                startDay = "9";
                                break;
                        }
                        // Month numbers 01 to 12 become three-letter names, and any other two
                        // characters are kept as they are. Days 10 to 31 also pass through the day
                        // switch unchanged.
                        switch (startMonth) {
                            case "01":
                                startMonth = "Jan";
                                break;
                            case "02":
                                startMonth = "Feb";
                                break;
                            case "03":
                                startMonth = "Mar";
                                break;
                            case "04":
                                startMonth = "Apr";
                                break;
                            case "05":
                                startMonth = "May";
                                break;
                            case "06":
                                startMonth = "Jun";
                                break;
                            case "07":
                                startMonth = "Jul";
                                break;
                            case "08":
                                startMonth = "Aug";
                                break;
                            case "09":
                                startMonth = "Sep";
                                break;
                            case "10":
                                startMonth = "Oct";
                                break;
                            case "11":
                                startMonth = "Nov";
                                break;
                            case "12":
                                startMonth = "Dec";
                                break;
                        }
                        // For example, characters 6–7 "05", 4–5 "03" and 9–14 "093000" give "5
                        // Mar", then the year, then "093000". A trailing 'Z' at index 15 is not
                        // shown.
                        dateToShow = dateToShow + startDay + " " + startMonth + " " + startYear + " " + startTime + NEW_LINE;
                    } else {
                        // A start of any other length is appended unformatted.
                        dateToShow = dateToShow + dateTimeStart + NEW_LINE;
                    }
                }
                if (!dateTimeEnd.equals("")) {
                    // Uses the same slicing rule as the start value: with 15 or 16 characters it
                    // is split by fixed index, otherwise it is appended as-is.
                    if (dateTimeEnd.length() >= 15 && dateTimeEnd.length() < 17) {
                        // The end value is sliced at the same positions as the start value.
                        endYear = dateTimeEnd.substring(0, 4);
                        endDay = dateTimeEnd.substring(6, 8);
                        endMonth = dateTimeEnd.substring(4, 6);
                        endTime = dateTimeEnd.substring(9, 15);
                        //Remove 0 From date
                        switch (endDay) {
                            case "01":
                                endDay = "1";
                                break;
                            case "02":
                                endDay = "2";
                                break;
                            case "03":
                                endDay = "3";
                                break;
                            case "04":
                                endDay = "4";
                                break;
                            case "05":
                                endDay = "5";
                                break;
                            case "06":
                                endDay = "6";
                                break;
                            case "07":
                                endDay = "7";
                                break;
                            case "08":
                                endDay = "8";
                                break;
                            case "09":
                                endDay = "9";
                                break;
                        }
                        // The same month table as for the start value.
                        switch (endMonth) {
                            case "01":
                                endMonth = "Jan";
                                break;
                            case "02":
                                endMonth = "Feb";
                                break;
                            case "03":
                                endMonth = "Mar";
                                break;
                            case "04":
                                endMonth = "Apr";
                                break;
                            case "05":
                                endMonth = "May";
                                break;
                            case "06":
                                endMonth = "Jun";
                                break;
                            case "07":
                                endMonth = "Jul";
                                break;
                            case "08":
                                endMonth = "Aug";
                                break;
                            case "09":
                                endMonth = "Sep";
                                break;
                            case "10":
                                endMonth = "Oct";
                                break;
                            case "11":
                                endMonth = "Nov";
                                break;
                            case "12":
                                endMonth = "Dec";
                                break;
                        }

                        // Appended after the start line, so a formatted event shows its start and
                        // end on consecutive lines.
                        dateToShow = dateToShow + endDay + " " + endMonth + " " + endYear + " " + endTime + NEW_LINE;
                    } else {
                        dateToShow = dateToShow + dateTimeEnd + NEW_LINE;
                    }
                }
                if (!location.equals("")) {
                    dateToShow = dateToShow + location + NEW_LINE;
                }
                if (!description.equals("")) {
                    dateToShow = dateToShow + description + NEW_LINE;
                }
                // If every field was empty, the label and the clipboard text are left untouched.
                if (!dateToShow.equals("")) {
                    typeData.setText(dateToShow);
                    copyToClipBoard = dateToShow;
                }

                // The vCalendar text is encoded rather than the displayed text, so a scan gets the
                // raw field values back.
                if (!vcalendar.equals("") && vcalendar.length() > 0) {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    try {
                        BitMatrix matrix = writer.encode(vcalendar, BarcodeFormat.QR_CODE, 250, 250);
                        BarcodeEncoder encoder = new BarcodeEncoder();
                        Bitmap map = encoder.createBitmap(matrix);
                        qrImg.setImageBitmap(map);
                        shareBitmap = map;

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Closes the handle opened in onCreate before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        liteDatabase.close();
        super.onDestroy();
    }

    /**
     * Inserts one row into "qr_list3". The columns are type, codeType, typeFormat, encodeData and
     * timestamp. The timestamp uses "dd-MM-yyyy HH:mm:ss", where HH is the 24-hour clock.
     */
    private void addDataToQRDatabase(String storeType, String codetype, String dataType, String encodeData) {

        String timeDateStamp = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
        ContentValues scanResultRecord = new ContentValues();
        scanResultRecord.put("type", storeType);
        scanResultRecord.put("codeType", codetype);
        scanResultRecord.put("typeFormat", dataType);
        scanResultRecord.put("encodeData", encodeData);
        scanResultRecord.put("timestamp", timeDateStamp);

        // The row id that insert returns, -1 on failure, is not read.
        liteDatabase.insert("qr_list3", null, scanResultRecord);
    }


    /**
     * Hides the four header views before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        typeImage.setVisibility(View.INVISIBLE);
        type.setVisibility(View.INVISIBLE);
        typeData.setVisibility(View.INVISIBLE);
        typeDataSub.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    /**
     * Called by the save button. On API 23 and above a missing permission leads to a request
     * instead, and the write happens in onRequestPermissionsResult.
     */
    public void saveScannedResult(View view) {

        // Below API 23 the permission is granted at install time, so the image is written at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(HistoryResult.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                HistoryResult.this.takeScreenshot(shareBitmap);
            } else {
                requestStoragePermission();
            }
        } else {
            HistoryResult.this.takeScreenshot(shareBitmap);
        }
    }


    /**
     * Called by the share button. It reuses an image saved earlier, or saves one now and then
     * shares it.
     */
    public void shareScannedResult(View view) {

        // Once a file has been saved, sharing sends that same file without writing a new one.
        if (!sharePath1.equals("no") && shareBitmap != null) {
            HistoryResult.this.share(sharePath1);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(HistoryResult.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    HistoryResult.this.takeScreenshot(shareBitmap);
                    // The image is written synchronously. The share intent is then posted to run
                    // 1000 ms later on the main thread, using whatever sharePath1 holds at that
                    // time; while it is still "no" (nothing saved) nothing is shared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath1.equals("no")) {
                                HistoryResult.this.share(sharePath1);
                            }
                        }
                    }, 1000);

                } else {
                    // Records that a share is pending, so a later grant both saves and shares.
                    shareClicked = true;
                    requestStoragePermission();
                }
            } else {
                // Below API 23 the same save-then-delayed-share sequence runs without a permission
                // check.
                HistoryResult.this.takeScreenshot(shareBitmap);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!sharePath1.equals("no")) {
                            HistoryResult.this.share(sharePath1);
                        }
                    }
                }, 1000);
            }
        }
    }


    /**
     * Wraps one file path in a content Uri and opens the system chooser for sending images.
     */
    private void share(String filePath) {
        File file;
        file = new File(filePath);
        ArrayList<Uri> files = new ArrayList<Uri>();
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority. A path outside the provider's configured paths makes
        // getUriForFile throw IllegalArgumentException.
        files.add(FileProvider.getUriForFile(HistoryResult.this, getApplicationContext().getPackageName() + ".provider", file));

        Intent sharing_intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sharing_intent.setType("image/*");
        sharing_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        startActivity(sharing_intent);
    }


    /**
     * Despite the name, this writes the given bitmap, not a capture of the screen, as a JPEG in
     * the external Pictures/QRBarcode folder.
     */
    private void takeScreenshot(Bitmap map) {

        Date now = new Date();
        // The stamp uses a 24-hour clock with dashes instead of colons, so a save at 15:30:45 gets
        // a name ending "_15-30-45.jpeg".
        CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        String path = Environment.getExternalStorageDirectory().toString() + "/Pictures/QRBarcode/";

        File check = new File(path);
        // The folder is created on first use, and any missing parent folders with it.
        if (!check.exists()) {
            check.mkdirs();
        }


        // The file name is the save time with a 24-hour clock, such as
        // "2026-01-02_15-30-45.jpeg". Two saves within the same second produce the same name.
        String mPath = path + stamp + ".jpeg";
        File imageFile = new File(mPath);

        try {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(imageFile);
                // JPEG at quality 100 is still lossy and has no alpha channel. The codes are black
                // on white, so nothing visible is lost.
                map.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // Only a completed write is reported and kept for sharing.
                Toast.makeText(HistoryResult.this, "File Saved to " + imageFile.toString(), Toast.LENGTH_SHORT).show();
                sharePath1 = imageFile.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream may already be closed by the try block. A second close on a
                // FileOutputStream does nothing.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the copy button. It puts copyToClipBoard on the system clipboard, even when that
     * text is "".
     */
    public void copyScannedResult(View view) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "Text Copied" is the clip's label. The copied content is the field's value.
        ClipData myClip = ClipData.newPlainText("Text Copied", copyToClipBoard);

        Toast.makeText(HistoryResult.this, "Text Copied", Toast.LENGTH_SHORT).show();
        myClipboard.setPrimaryClip(myClip);
    }


    /**
     * Asks for write access to external storage, with a custom dialog first when the system
     * suggests a rationale.
     */
    private void requestStoragePermission() {

        // True after the user has denied once without choosing not to be asked again. Otherwise
        // the system prompt is shown directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                HistoryResult.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final View alertView = LayoutInflater.from(HistoryResult.this)
                    .inflate(R.layout.storage_history_alert_layout, null);

            final Dialog main_dialog;
            // The dialog uses a custom layout and style. Its yes and no buttons are looked up from
            // the inflated view, not from the activity.
            main_dialog = new Dialog(HistoryResult.this, R.style.AlertDialogCustom);
            main_dialog.setContentView(alertView);

            Button no_button = alertView.findViewById(R.id.no_button);
            Button yes_button = alertView.findViewById(R.id.yes_button);

            // Declining only dismisses the dialog. No request is sent, so shareClicked keeps
            // whatever value it had.
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();
                }
            });

            // The dialog is dismissed before the system prompt appears, so the two never show
            // together.
            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();

                    ActivityCompat.requestPermissions(HistoryResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });

            // Cancelling by back or an outside touch behaves like "no".
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();

        } else {
            // With no rationale needed, the system prompt is shown directly using the same request
            // code.
            ActivityCompat.requestPermissions(HistoryResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }

    /**
     * Completes the action that was waiting on the storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION) {

            // grantResults can be empty when the request is interrupted. Only the first entry is
            // checked, since only one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A pending share saves, waits 1000 ms on the main thread, then shares if the save
                // recorded a path.
                if (shareClicked) {
                    HistoryResult.this.takeScreenshot(shareBitmap);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath1.equals("no")) {
                                HistoryResult.this.share(sharePath1);
                            }
                        }
                    }, 1000);

                    // The flag is cleared right after scheduling, so a later save grant does not
                    // also share.
                    shareClicked = false;
                } else {
                    // With no share pending, the grant only saves the image.
                    HistoryResult.this.takeScreenshot(shareBitmap);
                }

            } else {
                // On denial nothing is written, and a pending share flag stays set.
                Toast.makeText(HistoryResult.this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
