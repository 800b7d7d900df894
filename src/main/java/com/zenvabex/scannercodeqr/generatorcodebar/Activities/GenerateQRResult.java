/*
 * Shows a QR code or barcode built from Intent extras. onCreate reads the "type" extra and, in the
 * one matching branch, builds a payload string from that type's extras, renders it with ZXing into
 * a bitmap, shows it, and inserts a history row through addDataToQRDatabase. State built in
 * onCreate feeds the button handlers: copyToClipBoard goes to the clipboard, and shareBitmap is
 * written as a JPEG whose path is kept in sharePath1 for sharing. On API 23 and above, writing
 * needs storage permission, requested through requestStoragePermission; onRequestPermissionsResult
 * then finishes a save or a share, chosen by the shareClicked flag.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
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
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * The type branches in onCreate are separate if statements, not an else chain, but each compares
 * passType to a different literal, so at most one runs. A type that matches none leaves the image
 * empty, copyToClipBoard at "", and writes no database row.
 */
public class GenerateQRResult extends AppCompatActivity {

    /**
     * Opened writable at the start of onCreate, before any branch can call addDataToQRDatabase,
     * which inserts through it.
     */
    SQLiteDatabase liteDatabase;

    ImageView typeImage, qrImg;
    TextView type, typeData, typeDataSub;

    /**
     * Written to the "type" column of every row this screen inserts.
     */
    String databaseStoreType = "Generate";
    /**
     * codeType column value for every QR branch; the EAN-13 and UPC-A branches pass their own
     * literals instead.
     */
    String scanCodeTypeQR = "QR_CODE";
    /**
     * Sentinel meaning no image file has been written yet; shareScannedResult compares against it
     * to decide whether it must write one first.
     */
    String sharePath1 = "no";
    /**
     * Stays null until a branch encodes successfully, and is what takeScreenshot writes to disk.
     */
    Bitmap shareBitmap = null;

    /**
     * Text for the copy button. For SMS, WIFI, EMAIL, VCARD and VEVENT it is the readable display
     * text, not the encoded payload.
     */
    String copyToClipBoard = "";

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION = 2;

    /**
     * Set when a share had to request permission first, so a grant also runs the share; cleared
     * once that share is scheduled.
     */
    private boolean shareClicked = false;

    /**
     * Separator between lines in the vCard and VEVENT payloads and in their display text; on
     * Android this is "\n".
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_generate_qr_result);

        Toolbar toolbar = findViewById(R.id.generateToolbar);
        setSupportActionBar(toolbar);

        //Open QR Database
        QRDBHelper qr_db_helper = new QRDBHelper(this);
        // The database is opened before parsing because every successful encode below inserts a
        // row right after drawing.
        liteDatabase = qr_db_helper.getWritableDatabase();

        typeImage = findViewById(R.id.typeImage);
        type = findViewById(R.id.type);
        typeData = findViewById(R.id.typeData);
        typeDataSub = findViewById(R.id.typeDataSub);
        qrImg = findViewById(R.id.qrImg);

        // These views are hidden again in onBackPressed.
        typeImage.setVisibility(View.VISIBLE);
        type.setVisibility(View.VISIBLE);
        typeData.setVisibility(View.VISIBLE);
        typeDataSub.setVisibility(View.VISIBLE);

        //Receive Intent
        Intent generatePassIntent = getIntent();
        // "type" picks the branch below; a null type skips every branch and leaves the screen
        // empty.
        String passType = generatePassIntent.getStringExtra("type");
        // Only the URL and TEXT branches read "data"; every other type reads its own named extras.
        String passData = generatePassIntent.getStringExtra("data");

        //...Condition if the pass type is url...//
        if (passType != null) {
            if (passType.equals("URL")) {
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_url);
                if (passData != null) {
                    copyToClipBoard = passData;
                    typeData.setText(passData);

                    // Empty data still sets the label and clipboard text but skips encoding, so no
                    // image and no row are produced.
                    if (passData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            // MultiFormatWriter dispatches on BarcodeFormat.QR_CODE to the QR
                            // writer, with 250 by 250 as the requested pixel size.
                            BitMatrix bitMatrix = multiFormatWriter.encode(passData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            // BarcodeEncoder turns set matrix cells into dark pixels and the rest
                            // into light ones.
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            // Kept for the save and share handlers, which read it later.
                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, passData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            //....Condition if the pass type is TEXT...//
            if (passType.equals("TEXT")) {
                // Same flow as the URL branch, using the text icon; the stored payload is the raw
                // text.
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_text);
                if (passData != null) {
                    typeData.setText(passData);
                    copyToClipBoard = passData;
                    if (passData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(passData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, passData);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            ///..Condition if the passType is SMS..///
            if (passType.equals("SMS")) {
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_sms);
                // Missing number or body extras stay "", which the next check treats as an empty
                // field.
                String recipient = "";
                String message = "";
                String scanResultData = "";

                if (generatePassIntent.getStringExtra("number") != null) {
                    recipient = generatePassIntent.getStringExtra("number");
                }

                if (generatePassIntent.getStringExtra("body") != null) {
                    message = generatePassIntent.getStringExtra("body");
                }

                // Taken when either field is empty; the else branch handles both present.
                if (recipient.equals("") || message.equals("")) {

                    //QR Data keeps the empty fields empty
                    scanResultData = "SMSTO" + ":" + recipient + ":" + message;

                    if (recipient.equals("")) {
                        recipient = "No Recipient";
                    }
                    if (message.equals("")) {
                        message = "No Content";
                    }
                    typeData.setText(recipient);
                    typeDataSub.setText(message);
                    // The clipboard gets the placeholder text, not the payload.
                    copyToClipBoard = recipient + "\n" + message;
                    // Always true, because the "SMSTO" prefix alone makes the string non-empty.
                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    typeData.setText(recipient);
                    typeDataSub.setText(message);
                    copyToClipBoard = recipient + "\n" + message;

                    //QR Data
                    scanResultData = "SMSTO" + ":" + generatePassIntent.getStringExtra("number") + ":" + generatePassIntent.getStringExtra("body");

                    // Logs the full payload, including the message body.
                    Log.i("Scan Result", scanResultData);

                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if pass type is WIFI
            if (passType.equals("WIFI")) {

                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_wifi);
                String ssid = generatePassIntent.getStringExtra("ssid");
                String password = generatePassIntent.getStringExtra("password");


                // Both extras must be present; if either is missing the branch shows only the
                // label and icon.
                if (ssid != null && password != null) {
                    typeData.setText(ssid);
                    typeDataSub.setText(password);
                    copyToClipBoard = ssid + "\n" + password;
                    // Security type is fixed to WPA and the hidden field is left empty; ssid
                    // "Home" and password "pw" give "WIFI:T:WPA;S:Home;P:pw;H:;", with both values
                    // inserted verbatim.
                    String scanResultData = "WIFI:T:WPA;S:" + ssid + ";P:" + password + ";H:;";

                    // Always true because of the fixed "WIFI:" prefix.
                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if the EMAIL
            if (passType.equals("EMAIL")) {

                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_email);

                String recipient = generatePassIntent.getStringExtra("recipient");
                String subject = generatePassIntent.getStringExtra("subject");
                String body = generatePassIntent.getStringExtra("body");

                // All three extras are required; an empty string counts as present, only null
                // fails the check.
                if (recipient != null && subject != null && body != null) {
                    // On screen, subject and body are joined as two lines under the recipient.
                    String subjectBody = subject + NEW_LINE + body;
                    typeData.setText(recipient);
                    typeDataSub.setText(subjectBody);
                    copyToClipBoard = recipient + "\n" + subject + "\n" + body;
                    // Values are concatenated without encoding; recipient R, subject S and body B
                    // give "MAILTO:R?subject=S&body=B".
                    String scanResultData = "MAILTO:" + recipient + "?subject=" + subject + "&body=" + body;

                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            //Condition if the pass type is GeoMap
            if (passType.equals("GEO")) {
                type.setText("Geo Location");
                typeImage.setImageResource(R.drawable.ic_geo);

                // Both defaults act as sentinels for a missing extra; the checks below compare
                // against them exactly.
                double dLatitude = generatePassIntent.getDoubleExtra("latitude", 34.5555);
                double dLongitude = generatePassIntent.getDoubleExtra("longitude", 72.1111);
                String geoLocation = "";

                // Both coordinates must differ from their defaults; if either equals its default,
                // nothing is encoded and the label is blank. Latitude 10.5 and longitude 20.25
                // show as "10.5, 20.25".
                if (dLatitude != 34.5555 && dLongitude != 72.1111) {
                    geoLocation = dLatitude + ", " + dLongitude;
                }
                typeData.setText(geoLocation);

                // Reset so the display form is not reused; the payload form has no space, as in
                // "geo:10.5,20.25".
                geoLocation = "";
                if (dLatitude != 34.5555 && dLongitude != 72.1111) {
                    geoLocation = "geo:" + dLatitude + "," + dLongitude;
                    copyToClipBoard = geoLocation;
                }
                // Empty here means a sentinel was hit, so no image and no row.
                if (!geoLocation.equals("")) {
                    String scanResultData = geoLocation;
                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if the Pass ISBN
            if (passType.equals("ISBN")) {
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_isbn);

                // Read as a long with 1 as the missing value, so leading zeros in the code cannot
                // be carried.
                long isbnCode = generatePassIntent.getLongExtra("isbn", 1);

                if (isbnCode != 1) {
                    typeData.setText(String.valueOf(isbnCode));

                    String scanResultData = "";

                    // The payload is the decimal digits of the long, which is also the text
                    // copied.
                    scanResultData = scanResultData + Long.toString(isbnCode);
                    copyToClipBoard = scanResultData;
                    if (scanResultData.length() > 0) {
                        try {
                            // The hint map carries ErrorCorrectionLevel.L under ERROR_CORRECTION
                            // and is passed into the writer with the contents.
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintsMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            EAN13Writer eanWriter = new EAN13Writer();

                            // EAN13Writer is called directly with a 250 by 100 box; the digits go
                            // in as the contents string.
                            BitMatrix bitMatrix = eanWriter.encode(scanResultData, BarcodeFormat.EAN_13, 250, 100, hintsMap);

                            // The bitmap takes its size from the matrix the writer returns, not
                            // from the requested box.
                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            // Each matrix cell becomes one pixel, black when set and white
                            // otherwise, column by column.
                            for (int i = 0; i < width; i++) {
                                for (int j = 0; j < height; j++) {
                                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, "EAN_13", passType, scanResultData);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if Pass type is Product
            if (passType.equals("Product")) {
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_product);

                // The product code is a String extra, so leading zeros survive, unlike the ISBN
                // long.
                String productCode = generatePassIntent.getStringExtra("product");
                if (productCode != null) {
                    typeData.setText(productCode);
                    copyToClipBoard = productCode;

                    String scanResultData = productCode;

                    // An empty product code skips encoding while still setting the label and
                    // clipboard.
                    if (scanResultData.length() > 0) {
                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintsMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            UPCAWriter upcaWriter = new UPCAWriter();
                            // UPCAWriter with the same hint map and 250 by 100 box; the matrix is
                            // converted to pixels the same way as the EAN-13 branch.
                            BitMatrix bitMatrix = upcaWriter.encode(scanResultData, BarcodeFormat.UPC_A, 250, 100, hintsMap);

                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            for (int i = 0; i < width; i++) {
                                for (int j = 0; j < height; j++) {
                                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, "UPC_A", passType, scanResultData);


                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if the passType is AddressBook
            if (passType.equals("VCARD")) {
                type.setText("Address Book");

                typeImage.setImageResource(R.drawable.ic_address);

                String recipientFirstName = "";
                String recipientLastName = "";
                String recipientVoiceWork = "";
                String recipientVoicePersonal = "";
                String recipientFax = "";
                String recipientEmail = "";
                String recipientWebsite = "";
                String recipientOrganization = "";
                String recipientTitle = "";
                String recipientAddress = "";
                String recipientFullName = "";
                String recipientData = "";
                String recipientQRData = "";

                // Each optional field is copied only when the extra is present and non-empty, so
                // anything else stays "".
                if (generatePassIntent.getStringExtra("firstName") != null) {

                    if (!generatePassIntent.getStringExtra("firstName").equals("")) {
                        recipientFirstName = generatePassIntent.getStringExtra("firstName");
                        // Full name starts with the first name when there is one.
                        recipientFullName = recipientFullName + recipientFirstName;
                    }
                }

                if (generatePassIntent.getStringExtra("lastName") != null) {
                    if (!generatePassIntent.getStringExtra("lastName").equals("")) {
                        recipientLastName = generatePassIntent.getStringExtra("lastName");
                        // The last name is always preceded by a space, so with only last name L
                        // the full name is " L".
                        recipientFullName = recipientFullName + " " + recipientLastName;
                    }
                }


                if (generatePassIntent.getStringExtra("org") != null) {
                    if (!generatePassIntent.getStringExtra("org").equals("")) {
                        recipientOrganization = generatePassIntent.getStringExtra("org");
                    }
                }

                if (generatePassIntent.getStringExtra("designation") != null) {
                    if (!generatePassIntent.getStringExtra("designation").equals("")) {
                        recipientTitle = generatePassIntent.getStringExtra("designation");
                    }
                }

                if (generatePassIntent.getStringExtra("address") != null) {
                    if (!generatePassIntent.getStringExtra("address").equals("")) {
                        recipientAddress = generatePassIntent.getStringExtra("address");
                    }
                }

                if (generatePassIntent.getStringExtra("telWork") != null) {
                    if (!generatePassIntent.getStringExtra("telWork").equals("")) {
                        recipientVoiceWork = generatePassIntent.getStringExtra("telWork");
                    }
                }

                if (generatePassIntent.getStringExtra("telPersonal") != null) {
                    if (!generatePassIntent.getStringExtra("telPersonal").equals("")) {
                        recipientVoicePersonal = generatePassIntent.getStringExtra("telPersonal");
                    }
                }

                if (generatePassIntent.getStringExtra("fax") != null) {
                    if (!generatePassIntent.getStringExtra("fax").equals("")) {
                        recipientFax = generatePassIntent.getStringExtra("fax");
                    }
                }

                if (generatePassIntent.getStringExtra("email") != null) {
                    if (!generatePassIntent.getStringExtra("email").equals("")) {
                        recipientEmail = generatePassIntent.getStringExtra("email");
                    }
                }

                if (generatePassIntent.getStringExtra("website") != null) {
                    if (!generatePassIntent.getStringExtra("website").equals("")) {
                        recipientWebsite = generatePassIntent.getStringExtra("website");
                    }
                }

                // Display text lists the non-empty fields one per line, in the order name, title,
                // organization, address, work phone, personal phone, fax, email, website. With no
                // name, the text starts with NEW_LINE before the first field.
                if (!recipientFullName.equals("")) {
                    recipientData = recipientFullName;
                }
                if (!recipientTitle.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientTitle;
                }
                if (!recipientOrganization.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientOrganization;
                }
                if (!recipientAddress.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientAddress;
                }
                if (!recipientVoiceWork.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientVoiceWork;
                }
                if (!recipientVoicePersonal.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientVoicePersonal;
                }
                if (!recipientFax.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientFax;
                }
                if (!recipientEmail.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientEmail;
                }
                if (!recipientWebsite.equals("")) {
                    recipientData = recipientData + NEW_LINE + recipientWebsite;
                }

                //Copy Data
                copyToClipBoard = recipientData;
                typeData.setText(recipientData);


                // Every property line is written even when its value is empty; first name A and
                // last name B give "N:B;A" and "FN:A B".
                recipientQRData = "BEGIN:VCARD" + NEW_LINE + "VERSION:3.0" + NEW_LINE + "N:" + recipientLastName
                        + ";" + recipientFirstName + NEW_LINE + "FN:" + recipientFullName + NEW_LINE + "ORG:" + recipientOrganization
                        + NEW_LINE + "TITLE:" + recipientTitle + NEW_LINE + "ADR:" + recipientAddress + NEW_LINE + "TEL;WORK;VOICE:" + recipientVoiceWork
                        + NEW_LINE + "TEL;CELL:" + recipientVoicePersonal + NEW_LINE + "TEL;FAX:" + recipientFax + NEW_LINE + "EMAIL;WORK;INTERNET:" + recipientEmail
                        + NEW_LINE + "URL:" + recipientWebsite + NEW_LINE + "END:VCARD";


                // Always true because of the fixed BEGIN and END lines.
                if (recipientQRData.length() > 0) {
                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try {
                        BitMatrix bitMatrix = multiFormatWriter.encode(recipientQRData, BarcodeFormat.QR_CODE, 250, 250);
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        qrImg.setImageBitmap(bitmap);

                        shareBitmap = bitmap;


                        //Storing the Data to Generate Database
                        addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, recipientQRData);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }

            }

            //Condition if the pass is phone call
            if (passType.equals("Contact")) {
                type.setText(passType);
                typeImage.setImageResource(R.drawable.ic_contact);

                // 0 doubles as the missing value, so a number must be non-zero to be encoded.
                long callContact = 0;
                String scanResultData = "";
                callContact = generatePassIntent.getLongExtra("contact", 0);

                if (callContact != 0) {
                    // Shown as a long, so leading zeros or a "+" from the original input are not
                    // kept.
                    typeData.setText(String.valueOf(callContact));

                    copyToClipBoard = String.valueOf(callContact);
                    // A number 12345 becomes "tel:12345".
                    scanResultData = "tel:" + callContact;
                    if (scanResultData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(scanResultData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, scanResultData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //Condition if the pass is calender
            if (passType.equals("VEVENT")) {
                type.setText("Calender");

                typeImage.setImageResource(R.drawable.ic_contact);

                String calenderSummary = "";
                String calenderLocation = "";
                String calenderDescription = "";
                String calenderStartDate = "";
                String calenderEndDate = "";
                String calenderQRData = "";
                String calenderData = "";

                // Every missing extra becomes "", which the builders below treat as an absent
                // property.
                if (generatePassIntent.getStringExtra("summary") != null) {

                    calenderSummary = generatePassIntent.getStringExtra("summary");

                } else {
                    calenderSummary = "";
                }
                if (generatePassIntent.getStringExtra("location") != null) {
                    calenderLocation = generatePassIntent.getStringExtra("location");
                } else
                    calenderLocation = "";
                if (generatePassIntent.getStringExtra("description") != null) {
                    calenderDescription = generatePassIntent.getStringExtra("description");
                } else
                    calenderDescription = "";
                if (generatePassIntent.getStringExtra("start") != null) {
                    calenderStartDate = generatePassIntent.getStringExtra("start");
                } else
                    calenderStartDate = "";
                if (generatePassIntent.getStringExtra("end") != null) {
                    calenderEndDate = generatePassIntent.getStringExtra("end");
                }    else
                    calenderEndDate = "";

                // Only non-empty properties go between the BEGIN and END lines; with only summary
                // S the payload is "BEGIN:VEVENT", "SUMMARY:S", "END:VEVENT" joined by NEW_LINE.
                calenderQRData = "BEGIN:VEVENT" + NEW_LINE;
                if (!calenderSummary.equals("")) {

                    calenderQRData = calenderQRData + "SUMMARY:" + calenderSummary + NEW_LINE;
                }
                if (!calenderLocation.equals("")) {

                    calenderQRData = calenderQRData + "LOCATION:" + calenderLocation + NEW_LINE;
                }
                if (!calenderDescription.equals("")) {

                    calenderQRData = calenderQRData + "DESCRIPTION:" + calenderDescription + NEW_LINE;
                }
                if (!calenderStartDate.equals("")) {

                    calenderQRData = calenderQRData + "DTSTART:" + calenderStartDate + NEW_LINE;
                }
                if (!calenderEndDate.equals("")) {

                    calenderQRData = calenderQRData + "DTEND:" + calenderEndDate + NEW_LINE;
                }

                calenderQRData = calenderQRData + "END:VEVENT";


                // Display text order is summary, start, end, location, description, each followed
                // by NEW_LINE.
                if (!calenderSummary.equals("")) {

                    calenderData = calenderSummary + NEW_LINE;
                }

                if (!calenderStartDate.equals("")) {
                    // Strings of 15 or 16 characters are read as a compact form: characters 0 to 3
                    // are the year, 4 to 5 the month, 6 to 7 the day, 8 is skipped and 9 to 14 the
                    // time, so at least 15 characters are needed. Shorter and longer strings are
                    // shown unchanged.
                    if (calenderStartDate.length() >= 15 && calenderStartDate.length() < 17) {
                        String year = calenderStartDate.substring(0, 4);
                        String day = calenderStartDate.substring(6, 8);
                        String month = calenderStartDate.substring(4, 6);
                        String time = calenderStartDate.substring(9, 15);


                        // Drops the leading zero of days 01 to 09; other days pass through as two
                        // digits.
                        switch (day) {
                            case "01":
                                day = "1";
                                break;
                            case "02":
                                day = "2";
                                break;
                            case "03":
                                day = "3";
                                break;
                            case "04":
                                day = "4";
                                break;
                            case "05":
                                day = "5";
                                break;
                            case "06":
                                day = "6";
                                break;
                            case "07":
                                day = "7";
                                break;
                            case "08":
                                day = "8";
                                break;
                            case "09":
                                day = "9";
                                break;

                        }

                        // Turns the month number into a three-letter name; anything else is kept
                        // as the raw two digits.
                        switch (month) {
                            case "01":
                                month = "Jan";
                                break;
                            case "02":
                                month = "Feb";
                                break;
                            case "03":
                                month = "Mar";
                                break;
                            case "04":
                                month = "Apr";
                                break;
                            case "05":
                                month = "May";
                                break;
                            case "06":
                                month = "Jun";
                                break;
                            case "07":
                                month = "Jul";
                                break;
                            case "08":
                                month = "Aug";
                                break;
                            case "09":
                                month = "Sep";
                                break;
                            case "10":
                                month = "Oct";
                                break;
                            case "11":
                                month = "Nov";
                                break;
                            case "12":
                                month = "Dec";
                                break;

                        }
                        // Day "05", month "07" and time "093000" give "5 Jul", then the year, then
                        // "093000".
                        String st = day + " " + month + " " + year + " " + time + NEW_LINE;

                        calenderData = calenderData + st;
                    } else {
                        // Other date strings are shown exactly as passed.
                        String st = calenderStartDate + NEW_LINE;
                        calenderData = calenderData + st;
                    }
                }
                if (!calenderEndDate.equals("")) {

                    // Same parse and formatting as the start date, applied to the end date.
                    if (calenderEndDate.length() >= 15 && calenderEndDate.length() < 17) {
                        String year = calenderEndDate.substring(0, 4);
                        String day = calenderEndDate.substring(6, 8);
                        String month = calenderEndDate.substring(4, 6);
                        String time = calenderEndDate.substring(9, 15);


                        switch (day) {
                            case "01":
                                day = "1";
                                break;
                            case "02":
                                day = "2";
                                break;
                            case "03":
                                day = "3";
                                break;
                            case "04":
                                day = "4";
                                break;
                            case "05":
                                day = "5";
                                break;
                            case "06":
                                day = "6";
                                break;
                            case "07":
                                day = "7";
                                break;
                            case "08":
                                day = "8";
                                break;
                            case "09":
                                day = "9";
                                break;

                        }

                        switch (month) {
                            case "01":
                                month = "Jan";
                                break;
                            case "02":
                                month = "Feb";
                                break;
                            case "03":
                                month = "Mar";
                                break;
                            case "04":
                                month = "Apr";
                                break;
                            case "05":
                                month = "May";
                                break;
                            case "06":
                                month = "Jun";
                                break;
                            case "07":
                                month = "Jul";
                                break;
                            case "08":
                                month = "Aug";
                                break;
                            case "09":
                                month = "Sep";
                                break;
                            case "10":
                                month = "Oct";
                                break;
                            case "11":
                                month = "Nov";
                                break;
                            case "12":
                                month = "Dec";
                                break;

                        }
                        String st = day + " " + month + " " + year + " " + time + NEW_LINE;

                        calenderData = calenderData + st;
                    } else {
                        String st = calenderEndDate + NEW_LINE;
                        calenderData = calenderData + st;
                    }
                }

                if (!calenderLocation.equals("")) {

                    calenderData = calenderData + calenderLocation + NEW_LINE;
                }
                if (!calenderDescription.equals("")) {

                    calenderData = calenderData + calenderDescription + NEW_LINE;
                }

                // Empty only when every field is empty; then the label and clipboard keep their
                // earlier values.
                if (!calenderData.equals("")) {
                    typeData.setText(calenderData);
                    copyToClipBoard = calenderData;
                }

                // Always true, since the payload starts with "BEGIN:VEVENT", so even an event with
                // no fields is encoded and stored.
                if (!calenderQRData.equals("")) {
                    //Condition to analyze the string and create bitmap for Barcode and QR Codes
                    if (calenderQRData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(calenderQRData, BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);

                            shareBitmap = bitmap;


                            //Storing the Data to Generate Database
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, passType, calenderQRData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Hides the result views before the default back handling finishes the activity.
        typeImage.setVisibility(View.INVISIBLE);
        type.setVisibility(View.INVISIBLE);
        typeData.setVisibility(View.INVISIBLE);
        typeDataSub.setVisibility(View.INVISIBLE);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Nothing inserts after onCreate, so the connection opened there is closed here.
        liteDatabase.close();
        super.onDestroy();
    }

    //Weighted digit sum (1,3,1,...) of a 12 digit code, modulo 10
    private long getCheckDigit(long code) {
        // Digits are filled right to left, so arr[0] is the most significant; a code with fewer
        // than 12 digits gets leading zeros, and digits beyond twelve are dropped.
        long[] arr = new long[12];
        for (int i = 11; i >= 0; i--) {
            arr[i] = code % 10;
            code /= 10;
        }
        long v = 0;
        // For 123456789012, even indices sum to 26 and odd indices to 22, times 3 gives 66, for a
        // total of 92.
        for (int i = 0; i <= 11; i++) {
            if (i % 2 == 0)
                v += arr[i];
            else
                v += 3 * arr[i];
        }
        // The remainder itself is returned, so the trace above yields 2.
        return v % 10;
    }

    /**
     * Takes a View, the signature Android uses for layout onClick handlers; writes shareBitmap to
     * a file when storage access allows.
     */
    public void saveScannedResult(View view) {
        // Runtime permission checks apply only from API 23; below that, the write runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot(shareBitmap);

            } else {
                // Without permission nothing is written now; onRequestPermissionsResult writes the
                // image if access is granted.
                requestStoragePermission();
            }
        } else {
            takeScreenshot(shareBitmap);

        }
    }
    public void shareScannedResult(View view) {
        // Reuses the file from an earlier save or share when there is one, so a second share
        // writes nothing new.
        if (!sharePath1.equals("no") && shareBitmap != null) {
            share(sharePath1);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    takeScreenshot(shareBitmap);

                    // The share is posted to run one second later on the main thread, reading
                    // sharePath1 at that time; it is skipped when no file was written.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath1.equals("no")) {
                                share(sharePath1);
                            }
                        }
                    }, 1000);
                } else {
                    // Remembers that a share was asked for, so a grant also sends the image
                    // instead of only saving it.
                    shareClicked = true;
                    requestStoragePermission();
                }
            } else {
                takeScreenshot(shareBitmap);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!sharePath1.equals("no")) {
                            share(sharePath1);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void share(String path) {
        File imageFile = new File(path);
        ArrayList<Uri> imageUris = new ArrayList<>();
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app whose paths cover the saved file.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
        imageUris.add(uri);
        Intent shareIntent = new Intent();
        // A multiple-send intent is used with a one-item list of image URIs.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(shareIntent);
    }


    public void copyScannedResult(View view) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip;

        // Copies whatever the matching branch stored, which is "" when no branch set it.
        myClip = ClipData.newPlainText("Text Copied", copyToClipBoard);
        Toast.makeText(GenerateQRResult.this, "Text Copied", Toast.LENGTH_SHORT).show();
        myClipboard.setPrimaryClip(myClip);

    }

    //Save the bitmap to the device and remember its path for sharing
    private void takeScreenshot(Bitmap image) {
        //Date stored for unique filename
        Date now = new Date();
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        //Directory to store the image
        String dirPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/QRBarcode/";
        File dir = new File(dirPath);

        if (!dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
        }

        //Path to the file where image is going to be saved
        String filePath = dirPath + stamp + ".jpeg";

        File file = new File(filePath);

        try {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // JPEG at quality 100, written in full before the stream is flushed and closed.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Only a completed write is announced and kept for sharing; any exception leaves
                // sharePath1 as it was.
                Toast.makeText(this, "File Saved to " + file.toString(), Toast.LENGTH_SHORT).show();
                sharePath1 = file.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function to add Data to QR Database
    private void addDataToQRDatabase(String storeType, String codeType, String typeFormat, String encodeData) {
        // Timestamp stored as text in day-month-year order with a 24-hour HH field.
        String ts = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", storeType);
        contentValues.put("codeType", codeType);
        contentValues.put("typeFormat", typeFormat);
        contentValues.put("encodeData", encodeData);
        contentValues.put("timestamp", ts);

        // insert returns the new row id or -1 on error; nothing here reads it.
        liteDatabase.insert("qr_list3", null, contentValues);
    }

    private void requestStoragePermission() {
        // When the system says a rationale should be shown, a custom dialog asks first, and the
        // request is made only if the user picks yes.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            View popUpView = LayoutInflater.from(this).inflate(R.layout.storage_generate_alert_layout, null);

            final Dialog main_dialog = new Dialog(this, R.style.AlertDialogCustom);
            main_dialog.setContentView(popUpView);
            Button cancel = popUpView.findViewById(R.id.no_button);
            Button ok = popUpView.findViewById(R.id.yes_button);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses the dialog and makes no permission request.
                    main_dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_dialog.dismiss();
                    ActivityCompat.requestPermissions(GenerateQRResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });
            // Back or an outside touch also dismisses the dialog without a request.
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();
        } else {
            // No rationale needed, so the system prompt is shown directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }

    //Function to show result from permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores results for any other request code.
        if (requestCode == STORAGE_PERMISSION) {
            // grantResults can be empty when the request was interrupted, so its length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (shareClicked) {
                    // The file is written first so the delayed share below can read its path from
                    // sharePath1.
                    takeScreenshot(shareBitmap);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath1.equals("no")) {
                                share(sharePath1);
                            }
                        }
                    }, 1000);
                    // Cleared right after scheduling, before the delayed share runs.
                    shareClicked = false;
                } else {
                    // A grant that came from the save button only writes the file.
                    takeScreenshot(shareBitmap);

                }
            } else {
                // On denial nothing is written and shareClicked keeps its value.
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
