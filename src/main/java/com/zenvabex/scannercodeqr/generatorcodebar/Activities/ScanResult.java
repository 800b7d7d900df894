/*
 * Displays the content handed over in the launching Intent's extras, chosen by the "type" extra,
 * and redraws it as a QR code or barcode image with ZXing. onCreate fills the text views, puts the
 * drawn image in qrImg and inserts one row per result into the SQLite table qr_list3 through
 * addDataToQRDatabase. That pass also fills the shared fields copyToClipBoard and shareBitmap,
 * which the copy, save and share click handlers read later. Saving writes shareBitmap as a JPEG
 * and records its path in sharePath. Sharing reuses that path, or saves first after the storage
 * permission check; shareClicked carries a pending share across the permission dialog into
 * onRequestPermissionsResult.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

/**
 * Activity behind activity_scan_result. Its click handlers saveScannedResult, shareScannedResult
 * and copyScannedResult take a View parameter, the signature needed when a layout binds them by
 * method name. All state lives in the fields below; onCreate sets them once, and the handlers and
 * the permission callback read them afterwards.
 */
public class ScanResult extends AppCompatActivity {

    /**
     * Platform line separator taken from the system property. It joins the vCard and VEVENT lines
     * encoded into the QR image and the multi-line summaries shown in typeData, so those payloads
     * use whatever separator the device reports.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * type shows the content label, typeData the main value and typeDataSub a second value such as
     * an SMS body or a mail subject. Branches that never write typeDataSub leave whatever text the
     * layout gives it.
     */
    TextView type,typeData,typeDataSub;
    ImageView qrImg,typeImage;
    /**
     * Writable handle opened at the start of onCreate. addDataToQRDatabase inserts through it, so
     * it must be assigned before any type branch runs.
     */
    SQLiteDatabase liteDatabase;

    /**
     * Written unchanged into the "type" column of every history row this activity stores.
     */
    String databaseStoreType = "Scan";
    /**
     * Value stored in the codeType column for every content type drawn as a QR code. Barcode
     * branches pass their own ZXing format names, such as "EAN_13", instead.
     */
    String scanCodeTypeQR = "QR_CODE";
    String scanCodeTypeBAR = "BARCODE";
    /**
     * Holds the literal "no" until takeScreenshot stores the written file's path.
     * shareScannedResult compares against that literal to decide whether an image has already been
     * saved.
     */
    String sharePath = "no";
    /**
     * The last bitmap drawn in onCreate, and the source for saving and sharing. It stays null when
     * getType is null, matches no branch, or encoding fails, or when a branch skips encoding
     * because its data is empty.
     */
    Bitmap shareBitmap = null;
    /**
     * Text that copyScannedResult puts on the clipboard. Each branch sets it to a readable
     * summary, which is often not the payload encoded in the image. For example, an SMS copies the
     * number and the body on two lines, not the SMSTO string.
     */
    String copyToClipBoard = "";
    /**
     * Set only when a share is requested while the storage permission is missing.
     * onRequestPermissionsResult reads it to decide between saving alone and saving followed by
     * sharing, and clears it after the share path runs.
     */
    boolean shareClicked = false;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult acts only when the
     * callback carries this same value, 2.
     */
    private int STORAGE_PERMISSION = 2;


    /**
     * Reads the "type" extra and runs the single branch whose string it equals. That branch fills
     * the views, sets copyToClipBoard, encodes a payload into qrImg and shareBitmap, and stores a
     * history row. The branches are separate if statements, not else-if, but the type strings are
     * all different, so at most one of them runs.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);

        Toolbar scanToolbar = findViewById(R.id.scanToolbar);
        setSupportActionBar(scanToolbar);
        // The helper is created inline and only the database it returns is kept. The connection
        // stays open in liteDatabase for the whole life of the activity, until onDestroy.
        liteDatabase = (new QRDBHelper(ScanResult.this))
                .getWritableDatabase();
        typeImage = findViewById(R.id.typeImage);
        type = findViewById(R.id.type);
        typeData = findViewById(R.id.typeData);
        typeDataSub = findViewById(R.id.typeDataSub);
        qrImg = findViewById(R.id.qrImg);
        // Made visible on every create, because onBackPressed hides these four views before the
        // activity finishes.
        typeImage.setVisibility(View.VISIBLE);
        type.setVisibility(View.VISIBLE);
        typeData.setVisibility(View.VISIBLE);
        typeDataSub.setVisibility(View.VISIBLE);

        String getType, getData;
        Intent getIntent = getIntent();



        // Only "type" and "data" are read up front. Most branches fetch their own keys later, such
        // as "number", "ssid", "ean13" or "latitude", so the key a branch reads must match the one
        // the sender puts in the Intent.
        getType = getIntent.getStringExtra("type");
        getData = getIntent.getStringExtra("data");

        // A missing "type" extra skips every branch. The screen then keeps the layout's defaults,
        // copyToClipBoard stays "", shareBitmap stays null and no row is written.
        if (getType != null) {
            if (getType.equals("URL")) {
                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_url);
                if (getData != null) {

                    // The URL text is shown and copied as given, and the same text is encoded
                    // directly into the QR code. An empty "data" string still updates the text
                    // view but skips encoding and the database row.
                    copyToClipBoard = getData;
                    typeData.setText(getData);
                    if (getData.length() > 0) {
                        // MultiFormatWriter picks the QR encoder from BarcodeFormat.QR_CODE and
                        // returns a BitMatrix of at least 250×250. BarcodeEncoder.createBitmap
                        // turns that matrix into a black-and-white Bitmap. The same three steps
                        // repeat in every QR branch below.
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(getData,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            // The row is written only after encoding succeeds. A WriterException
                            // jumps straight to the catch block, so a failed encode leaves no
                            // history entry and keeps shareBitmap at its previous value.
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, getData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Handled the same way as URL, with only the label and icon changed. The raw text is
            // shown, copied and encoded as it is, and stored under typeFormat "TEXT".
            if (getType.equals("TEXT")){

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_text);
                if (getData != null) {

                    typeData.setText(getData);
                    copyToClipBoard = getData;

                    if (getData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(getData,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, getData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The SMS extras "number" and "body" are each replaced by "" when missing. Whether
            // both are non-empty then decides how the values are labelled on screen.
            if (getType.equals("SMS")){

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_sms);

                final String number,body;
                if (getIntent.getStringExtra("number") != null){
                    number = getIntent.getStringExtra("number");
                }else {
                    number = "";
                }

                if (getIntent.getStringExtra("body") != null){
                    body = getIntent.getStringExtra("body");
                }else {
                    body = "";
                }

                // Both parts present: number and body are shown as given. The payload joins them
                // as SMSTO:number:body; for example, number 555 and body hi give "SMSTO:555:hi".
                if (!number.equals("") && !body.equals("")) {

                    typeData.setText(number);
                    typeDataSub.setText(body);


                    copyToClipBoard = number+ "\n"+body;

                        String smsData = "SMSTO:" +number+":"+body;
                        Log.i("Scan Result",smsData);
                        // The string always begins with "SMSTO:", so its length is never 0 and
                        // this test always passes.
                        if (smsData.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(smsData,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, smsData);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                    // At least one part is empty. The screen and the clipboard show "No Recipient"
                    // or "No Content" in its place, but only the display uses these labels.
                    String entryOne,entryTwo;
                    if (number.equals("")){
                        entryOne = "No Recipient";
                    }else {
                        entryOne = number;
                    }

                    if (body.equals("")){
                        entryTwo = "No Content";
                    }else {
                        entryTwo = body;
                    }

                    copyToClipBoard = entryOne+"\n"+entryTwo;
                    typeData.setText(entryOne);
                    typeDataSub.setText(entryTwo);

                    // The payload is built from the raw number and body, not from the placeholder
                    // labels. With an empty number and body hi it becomes "SMSTO::hi", and that
                    // string is what gets stored.
                    String smsData = "SMSTO:" + number + ":" + body;
                    if (smsData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(smsData,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, smsData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }



            // Builds a Wi-Fi payload from the four extras "encryption", "ssid", "password" and
            // "hidden". A missing or empty encryption becomes "nopass"; a missing or empty value
            // for any of the other three becomes "".
            if (getType.equals("WIFI")){

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_wifi);


                String encryption;
                if (getIntent.getStringExtra("encryption") != null){
                        if (!getIntent.getStringExtra("encryption").equals("")){
                            encryption = getIntent.getStringExtra("encryption");
                        }else {
                            encryption = "nopass";
                        }

                }else {
                    encryption = "nopass";
                }

                final String SSID,password,hidden;

                if (getIntent.getStringExtra("ssid") != null) {
                    if (!getIntent.getStringExtra("ssid").equals("")) {
                        SSID = getIntent.getStringExtra("ssid");
                    } else {
                        SSID = "";
                    }

                }else {
                    SSID = "";
                }

                if (getIntent.getStringExtra("password") != null){
                    if (!getIntent.getStringExtra("password").equals("")){
                        password = getIntent.getStringExtra("password");
                    }else {
                        password ="";
                    }

                }else {
                    password ="";
                }

                if (getIntent.getStringExtra("hidden") != null) {
                    if (!getIntent.getStringExtra("hidden").equals("")) {
                        hidden = getIntent.getStringExtra("hidden");
                    } else {
                        hidden = "";
                    }

                }else {
                    hidden = "";
                }


                // True only when every Wi-Fi field is empty or defaulted, which gives the payload
                // "WIFI:T:nopass;S:;P:;H:;". The two branches show, copy and encode the same way,
                // so the result is identical whichever one runs.
                if (encryption.equals("nopass") && SSID.equals("") && password.equals("") && hidden.equals("")) {

                    typeData.setText(SSID);
                    typeDataSub.setText(password);

                    copyToClipBoard = SSID+"\n"+password;
                        // Fields are joined in the order T, S, P, H, each ending with ";". Nothing
                        // here escapes characters, so a ";" inside the SSID or password goes into
                        // the payload as typed.
                        String wifi = "WIFI:T:"+encryption+";S:"+SSID+";P:"+password+";H:"+hidden+";";

                        if (wifi.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(wifi,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, wifi);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                }else {

                    typeData.setText(SSID);
                    typeDataSub.setText(password);
                    copyToClipBoard = SSID+"\n"+password;

                    // For example, encryption WPA, SSID Home, password pw and no hidden flag give
                    // "WIFI:T:WPA;S:Home;P:pw;H:;". The same string is encoded and stored.
                    String wifi = "WIFI:T:"+encryption+";S:"+SSID+";P:"+password+";H:"+hidden+";";
                    if (wifi.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(wifi,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, getType, wifi);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }



            // The screen label is "Mail" rather than the raw type, and the history row uses "Mail"
            // as its typeFormat as well. The EMAIL2 branch stores under the same label.
            if (getType.equals("EMAIL")) {

                type.setText("Mail");
                typeImage.setImageResource(R.drawable.ic_email);


                String recipient,subject,body;

                // Each value is first taken straight from the extra. The checks below only act
                // when the extra is present, and for an empty extra they assign "", which is the
                // same value again.
                recipient = getIntent.getStringExtra("recipient");
                subject = getIntent.getStringExtra("subject");
                body = getIntent.getStringExtra("body");
                if (getIntent.getStringExtra("recipient") != null){
                    if (!getIntent.getStringExtra("recipient").equals("")){
                        recipient = getIntent.getStringExtra("recipient");
                    }else {
                        recipient = "";
                    }
                }

                if (getIntent.getStringExtra("subject") != null){
                    if (!getIntent.getStringExtra("subject").equals("")) {
                        subject = getIntent.getStringExtra("subject");
                    }else {
                        subject = "";
                    }
                }

                if (getIntent.getStringExtra("body") != null) {
                    if (!getIntent.getStringExtra("body").equals("")) {
                        body = getIntent.getStringExtra("body");

                    } else {
                        body = "";
                    }
                }


                    // Recipient goes on the first line, and subject and body go on the lines after
                    // it. The same three lines, joined by "\n", are what copyScannedResult copies.
                    copyToClipBoard = recipient + "\n" + subject + "\n" + body;
                    typeData.setText(recipient);
                    typeDataSub.setText(subject + "\n" + body);


                    // MATMSG form with TO, SUB and BODY fields, each ending with ";" plus a
                    // closing ";". For example, recipient R, subject S and body B give
                    // "MATMSG:TO:R;SUB:S;BODY:B;;".
                    String qrCode = "MATMSG:TO:" + recipient + ";SUB:" + subject + ";BODY:" + body + ";;";

                    if (qrCode.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
            }


            // Builds a MAILTO payload instead of MATMSG. The three extras default to "", and the
            // chain below picks the query string from which of them are non-empty.
            if (getType.equals("EMAIL2")){

                type.setText("Mail");
                typeImage.setImageResource(R.drawable.ic_email);


                final String recipient,subject,body;
                if (getIntent.getStringExtra("recipient") != null) {

                    if (!getIntent.getStringExtra("recipient").equals("")){
                        recipient = getIntent.getStringExtra("recipient");
                    }else {
                        recipient = "";
                    }

                }else {
                    recipient = "";
                }

                if (getIntent.getStringExtra("subject") != null) {
                    if (!getIntent.getStringExtra("subject").equals("")) {
                        subject = getIntent.getStringExtra("subject");
                    }else {
                        subject = "";
                    }

                }else {
                    subject = "";
                }

                if (getIntent.getStringExtra("body") != null) {
                    if (!getIntent.getStringExtra("body").equals("")) {
                        body = getIntent.getStringExtra("body");
                    }else {
                        body = "";
                    }

                }else {
                    body = "";
                }


                // The first three branches pick the query from subject and body, whether or not a
                // recipient is present, so "mailto:?subject=S" gives "MAILTO:?subject=S". The
                // last two handle a recipient only, or all three empty.
                if (!subject.equals("") && !body.equals("")) {

                    typeData.setText(recipient);
                    typeDataSub.setText(subject + "\n" + body);
                    copyToClipBoard = recipient + "\n" + subject + "\n" + body;
                        // Subject and body go in as query parameters without URL encoding. For
                        // example, recipient R, subject S and body B give
                        // "MAILTO:R?subject=S&body=B".
                        String qrCode = "MAILTO:" + recipient + "?subject=" + subject + "&body=" + body;
                        if (qrCode.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                }else if (!subject.equals("") && body.equals("")){

                    // Body is empty, so only the subject parameter is added. The sub line shows
                    // the subject followed by a newline, and the clipboard text ends with an empty
                    // third line.
                    typeData.setText(recipient);
                    typeDataSub.setText(subject + "\n" + body);

                    copyToClipBoard = recipient + "\n" + subject + "\n" + body;
                    String qrCode = "MAILTO:" + recipient + "?subject=" + subject;
                    if (qrCode.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                }else if (subject.equals("") && !body.equals("")){

                    // Subject is empty, so the payload becomes "MAILTO:R?body=B". The copied text
                    // still holds an empty middle line where the subject would be.
                    typeData.setText(recipient);
                    typeDataSub.setText(body);

                    copyToClipBoard = recipient + "\n" + subject + "\n" + body;
                    String qrCode = "MAILTO:" + recipient + "?body=" + body;
                    if (qrCode.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (!recipient.equals("") && subject.equals("") && body.equals("")){

                    // Only a recipient is present, so the payload is just "MAILTO:R". typeDataSub
                    // is set to the empty body, which blanks it.
                    typeData.setText(recipient);
                    typeDataSub.setText(body);
                    copyToClipBoard = recipient+"\n"+subject+"\n"+body;
                    String qrCode = "MAILTO:"+recipient;
                    if (qrCode.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (recipient.equals("") && subject.equals("") && body.equals("")){

                    // All three parts are empty. The payload is the bare "MAILTO:" prefix and is
                    // encoded without a length test; the clipboard gets two newline characters.
                    typeData.setText("");
                    typeDataSub.setText("");
                    copyToClipBoard = recipient+"\n"+subject+"\n"+body;
                        String qrCode = "MAILTO:";
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Mail", qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                }
            }


            // EAN-13 branch. The digits come from the "ean13" extra rather than "data". The shown
            // and copied text is the extra itself, and encoding runs only when it is non-empty.
            if (getType.equals("EAN13")){

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_product);
                String data = getIntent.getStringExtra("ean13");
                if (data != null ) {

                    typeData.setText(data);
                    copyToClipBoard = data;

                    if (data.length() > 0) {

                        try {
                            // The map gives the error-correction hint level L, and it is passed
                            // into the writer's encode call.
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            EAN13Writer writer = new EAN13Writer();
                            // Requests a matrix 250 pixels wide and 100 high; the writer returns
                            // the matrix it produces for that request. A WriterException lands in
                            // the catch below, which leaves the image empty and stores no row.
                            BitMatrix bm = writer.encode(data, BarcodeFormat.EAN_13, 250, 100, hintMap);

                            // The Bitmap takes its size from the matrix rather than from the
                            // 250×100 request, so every module is copied whatever size the writer
                            // returned.
                            int WIDTH = bm.getWidth();
                            int HEIGHT = bm.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

                            // Copies the matrix one pixel at a time: a set bit becomes black and a
                            // clear bit white. ARGB_8888 gives every pixel full colour and alpha.
                            // The same loop repeats in each barcode branch below.
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bm.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            // Barcode rows store the ZXing format name in codeType rather than
                            // scanCodeTypeQR, and a short label in typeFormat.
                            addDataToQRDatabase(databaseStoreType, "EAN_13", "EAN13", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // Same steps as EAN-13, using the "ean8" extra, EAN8Writer and BarcodeFormat.EAN_8,
            // and stored as EAN_8 / EAN8.
            if (getType.equals("EAN8")){
                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_product);
                String data = getIntent.getStringExtra("ean8");
                if (data != null) {

                    typeData.setText(data);
                    copyToClipBoard = data;

                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            EAN8Writer writer = new EAN8Writer();
                            BitMatrix bm = writer.encode(data, BarcodeFormat.EAN_8, 250, 100, hintMap);
                            int WIDTH = bm.getWidth();
                            int HEIGHT = bm.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bm.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "EAN_8", "EAN8", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The ISBN text from the "isbn" extra is drawn with the EAN-13 writer. It is stored
            // under the same EAN_13 / EAN13 labels as the EAN-13 branch, so the history row does
            // not say it came from an ISBN scan.
            if (getType.equals("ISBN")){

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_isbn);
                String data = getIntent.getStringExtra("isbn");
                if (data != null) {

                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            EAN13Writer writer = new EAN13Writer();
                            BitMatrix bm = writer.encode(data, BarcodeFormat.EAN_13, 250, 100, hintMap);
                            int WIDTH = bm.getWidth();
                            int HEIGHT = bm.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bm.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "EAN_13", "EAN13", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }



            // The "product" extra is drawn as UPC-A and stored as UPC_A / Product. The ic_product
            // icon is shared with the EAN branches.
            if (getType.equals("Product")) {

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_product);
                String data = getIntent.getStringExtra("product");
                if (data != null) {

                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            UPCAWriter writer = new UPCAWriter();
                            BitMatrix upca = writer.encode(data, BarcodeFormat.UPC_A, 250, 100, hintMap);
                            int WIDTH = upca.getWidth();
                            int HEIGHT = upca.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, upca.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "UPC_A", "Product", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // From here on, the barcode formats display the label "TEXT" with the text icon. The
            // history row still records the real format, here CODABAR in both columns.
            if (getType.equals("CODABAR")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("codabar");
                if (data != null) {

                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            CodaBarWriter writer = new CodaBarWriter();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODABAR, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "CODABAR", "CODABAR", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The "pdf417" extra is drawn with PDF417Writer. Its encode call gets only the format
            // and the 250×100 size, not the hint map built just above.
            if (getType.equals("PDF417")){

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("pdf417");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            PDF417Writer writer = new PDF417Writer();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.PDF_417, 250, 100);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "PDF_417", "PDF417", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The "datamatrix" extra is drawn with DataMatrixWriter at the 250×100 request,
            // passing the hint map, and stored as DATA_MATRIX, the name History reads.
            if (getType.equals("DATAMATRIX")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("datamatrix");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            DataMatrixWriter writer = new DataMatrixWriter();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.DATA_MATRIX, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "DATA_MATRIX", "DATAMATRIX", data);

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The "aztec" extra is drawn with AztecWriter. Like PDF417, its encode call gets only
            // the format and size, not the hint map.
            if (getType.equals("AZTEC")){

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("aztec");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            AztecWriter writer = new AztecWriter();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.AZTEC, 250, 100);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "AZTEC", "AZTEC", data);

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The "code39" extra is drawn with Code39Writer and stored as CODE_39 / CODE39. The
            // display uses the generic TEXT label.
            if (getType.equals("CODE39")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("code39");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            Code39Writer writer = new Code39Writer();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_39, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "CODE_39", "CODE39", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }



            // The "code93" extra is drawn with Code93Writer and stored as CODE_93 / CODE93.
            if (getType.equals("CODE93")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("code93");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            Code93Writer writer = new Code93Writer();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_93, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "CODE_93", "CODE93", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }



            // The "code128" extra is drawn with Code128Writer and stored as CODE_128 / CODE128.
            if (getType.equals("CODE128")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("code128");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            Code128Writer writer = new Code128Writer();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_128, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "CODE_128", "CODE128", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // The "itf" extra is drawn with ITFWriter and stored as ITF in both columns.
            if (getType.equals("ITF")) {

                type.setText("TEXT");
                typeImage.setImageResource(R.drawable.ic_text);
                String data = getIntent.getStringExtra("itf");
                if (data != null) {


                    typeData.setText(data);
                    copyToClipBoard = data;
                    if (data.length() > 0) {

                        try {
                            Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
                            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                            ITFWriter writer = new ITFWriter();
                            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.ITF, 250, 100, hintMap);
                            int WIDTH = bitMatrix.getWidth();
                            int HEIGHT = bitMatrix.getHeight();
                            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                            for (int x = 0; x < WIDTH; x++) {
                                for (int y = 0; y < HEIGHT; y++) {
                                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, "ITF", "ITF", data);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // Builds a contact card from up to seventeen extras. Everything after the field
            // reading depends on the "version" extra: only "3.0" and "2.1" lead to a summary, an
            // encoded image and a stored row. Any other value leaves the labels set and nothing
            // more.
            if (getType.equals("VCARD")) {

                type.setText("Address Book");
                typeImage.setImageResource(R.drawable.ic_address);
                String version = null, firstName, lastName, fullName, org, designation, address, street, city, state, postal, country, telWork, telPersonal, fax, email, website;

                // A missing version becomes "", which matches neither version branch below. The
                // second check assigns the same value again when the extra is present and
                // non-empty.
                if (getIntent.getStringExtra("version") != null) {
                    version = getIntent.getStringExtra("version");
                }else {
                    version = "";
                }

                if (getIntent.getStringExtra("version") != null) {
                    if (!getIntent.getStringExtra("version").equals("")) {
                        version = getIntent.getStringExtra("version");
                    }
                }

                // The full name is built from first and last names joined by a space. For example,
                // A and B give "A B", while a lone last name B gives " B" with a leading space. A
                // non-empty "fullName" extra then replaces the built value entirely.
                fullName = "";
                if (getIntent.getStringExtra("firstName") != null) {
                    if (!getIntent.getStringExtra("firstName").equals("")) {
                        firstName = getIntent.getStringExtra("firstName");
                        fullName = fullName + firstName;
                    }else {
                        firstName = "";
                    }
                }else {
                    firstName = "";
                }

                if (getIntent.getStringExtra("lastName") != null){
                    if (!getIntent.getStringExtra("lastName").equals("")) {
                        lastName = getIntent.getStringExtra("lastName");
                        fullName = fullName + " " + lastName;
                    }else {
                        lastName = "";
                    }

                }else {
                    lastName = "";
                }

                if (getIntent.getStringExtra("fullName") != null){
                    if (!getIntent.getStringExtra("fullName").equals("")) {
                        fullName = getIntent.getStringExtra("fullName");
                    }

                }

                // Every remaining field follows one rule: a missing or empty extra becomes "",
                // otherwise the extra's text is used. Later code tests each field with equals("")
                // to decide whether to include it.
                if (getIntent.getStringExtra("org") != null ){
                    if (!getIntent.getStringExtra("org").equals("")) {
                        org = getIntent.getStringExtra("org");
                    }else {
                        org = "";
                    }

                }else {
                    org = "";
                }

                if (getIntent.getStringExtra("designation") != null ){
                    if (!getIntent.getStringExtra("designation").equals("")) {
                        designation = getIntent.getStringExtra("designation");
                    }else {
                        designation = "";
                    }

                }else {
                    designation = "";
                }

                if (getIntent.getStringExtra("address") != null ){
                    if (!getIntent.getStringExtra("address").equals("")) {
                        address = getIntent.getStringExtra("address");
                    }else {
                        address = "";
                    }

                }else {
                    address = "";
                }

                if (getIntent.getStringExtra("street") != null ){
                    if (!getIntent.getStringExtra("street").equals("")) {
                        street = getIntent.getStringExtra("street");
                    }else {
                        street = "";
                    }

                }else {
                    street = "";
                }

                if (getIntent.getStringExtra("city") != null ){
                    if (!getIntent.getStringExtra("city").equals("")) {
                        city = getIntent.getStringExtra("city");
                    }else {
                        city = "";
                    }

                }else {
                    city = "";
                }

                if (getIntent.getStringExtra("state") != null ){
                    if (!getIntent.getStringExtra("state").equals("")) {
                        state = getIntent.getStringExtra("state");
                    }else {
                        state = "";
                    }

                }else {
                    state = "";
                }


                if (getIntent.getStringExtra("postal") != null){
                    if (!getIntent.getStringExtra("postal").equals("")) {
                        postal = getIntent.getStringExtra("postal");
                    }else {
                        postal = "";
                    }

                }else {
                    postal = "";
                }

                if (getIntent.getStringExtra("country") != null){
                    if (!getIntent.getStringExtra("country").equals("")) {
                        country = getIntent.getStringExtra("country");
                    }else {
                        country = "";
                    }

                }else {
                    country = "";
                }



                if (getIntent.getStringExtra("telWork") != null){
                    if (!getIntent.getStringExtra("telWork").equals("")) {
                        telWork = getIntent.getStringExtra("telWork");
                    }else {
                        telWork = "";
                    }

                }else {
                    telWork = "";
                }


                if (getIntent.getStringExtra("telPersonal") != null){
                    if (!getIntent.getStringExtra("telPersonal").equals("")) {
                        telPersonal = getIntent.getStringExtra("telPersonal");
                    }else {
                        telPersonal = "";
                    }

                }else {
                    telPersonal = "";
                }


                if (getIntent.getStringExtra("fax") != null ){
                    if (!getIntent.getStringExtra("fax").equals("")) {
                        fax = getIntent.getStringExtra("fax");
                    }else {
                        fax = "";
                    }

                }else {
                    fax = "";
                }

                if (getIntent.getStringExtra("email") != null){
                    if (!getIntent.getStringExtra("email").equals("")) {
                        email = getIntent.getStringExtra("email");
                    }else {
                        email = "";
                    }

                }else {
                    email = "";
                }

                if (getIntent.getStringExtra("website") != null){
                    if (!getIntent.getStringExtra("website").equals("")) {
                        website = getIntent.getStringExtra("website");
                    }else {
                        website = "";
                    }

                }else {
                    website = "";
                }


                // Starts empty. The version 3.0 branch replaces it with one of its two templates;
                // the 2.1 branch builds its own card in addCardVersion2.
                String addCardVersion3 = "";

                // The two version checks are separate if statements, but at most one can match
                // because version holds a single string.
                if (version.equals("3.0")) {

                    String data3Version = "";
                    // The readable summary starts with the full name, then the title and the
                    // organisation on new lines. The organisation is followed by a newline, so the
                    // address text starts on a fresh line only when org is present.
                    if (!fullName.equals("")) {
                        data3Version = fullName;
                    }

                    if (!designation.equals("")) {
                        data3Version = data3Version + NEW_LINE + designation;
                    }

                    if (!org.equals("")) {
                        data3Version = data3Version + NEW_LINE + org + NEW_LINE;
                    }

                    // The address parts are used only when "address" is empty. Each part present
                    // is followed by ", " except country. For example, street S, city C and
                    // country K give "S, C, K", while S and C with no country leave a trailing ",
                    // ".
                    if (address.equals("")) {
                        if (!street.equals("")) {
                            data3Version = data3Version + street + ", ";
                        }

                        if (!city.equals("")) {
                            data3Version = data3Version + city + ", ";
                        }

                        if (!postal.equals("")) {
                            data3Version = data3Version + postal + ", ";
                        }

                        if (!state.equals("")) {
                            data3Version = data3Version + state + ", ";
                        }

                        if (!country.equals("")) {
                            data3Version = data3Version + country;
                        }

                    } else {
                        data3Version = data3Version + address;
                    }

                    if (!telWork.equals("")) {
                        data3Version = data3Version + NEW_LINE + telWork;
                    }

                    if (!telPersonal.equals("")) {
                        data3Version = data3Version + NEW_LINE + telPersonal;
                    }

                    if (!fax.equals("")) {
                        data3Version = data3Version + NEW_LINE + fax;
                    }

                    if (!email.equals("")) {
                        data3Version = data3Version + NEW_LINE + email;
                    }

                    if (!website.equals("")) {
                        data3Version = data3Version + NEW_LINE + website;
                    }

                    // The summary, not the vCard text, is what the screen shows and what the
                    // clipboard copies.
                    typeData.setText(data3Version);
                    copyToClipBoard = data3Version;

                    // Both templates write every line even when its value is empty. They differ
                    // only in ADR: with no free-form address, the parts fill the structured ADR
                    // fields after two empty leading components, for example "ADR:;;S;C;;;K".
                    if (address.equals("")){

                        addCardVersion3 = "BEGIN:VCARD" + NEW_LINE +
                                "VERSION:" + version + NEW_LINE +
                                "N:" + lastName + ";" + firstName + NEW_LINE +
                                "FN:" + fullName + NEW_LINE +
                                "ORG:" + org + NEW_LINE +
                                "TITLE:" + designation + NEW_LINE +
                                "ADR:;;" + street + ";" + city + ";" + state + ";" + postal + ";" + country + NEW_LINE +
                                "TEL;WORK;VOICE:" + telWork + NEW_LINE +
                                "TEL;CELL:" + telPersonal + NEW_LINE +
                                "TEL;FAX:" + fax + NEW_LINE +
                                "EMAIL;WORK;INTERNET:" + email + NEW_LINE +
                                "URL:" + website + NEW_LINE +
                                "END:VCARD";

                    }else {
                        addCardVersion3 = "BEGIN:VCARD" + NEW_LINE +
                                "VERSION:" + version + NEW_LINE +
                                "N:" + lastName + ";" + firstName + NEW_LINE +
                                "FN:" + fullName + NEW_LINE +
                                "ORG:" + org + NEW_LINE +
                                "TITLE:" + designation + NEW_LINE +
                                "ADR:" + address + NEW_LINE +
                                "TEL;WORK;VOICE:" + telWork + NEW_LINE +
                                "TEL;CELL:" + telPersonal + NEW_LINE +
                                "TEL;FAX:" + fax + NEW_LINE +
                                "EMAIL;WORK;INTERNET:" + email + NEW_LINE +
                                "URL:" + website + NEW_LINE +
                                "END:VCARD";
                    }

                        // The card text always starts with "BEGIN:VCARD", so this length test
                        // always passes. The whole card, with its platform line separators, goes
                        // into one 250×250 QR code and is stored as "VCARD".
                        if (addCardVersion3.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(addCardVersion3,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "VCARD", addCardVersion3);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                }

                     // The 2.1 layout shows the free-form address only. Street, city, state,
                     // postal code and country are read above but left out of both the summary and
                     // the card.
                     if (version.equals("2.1")) {

                        String data2Version = "";

                    if (!fullName.equals("")) {
                        data2Version = fullName;
                    }

                    if (!designation.equals("")) {
                        data2Version = data2Version + NEW_LINE + designation;
                    }

                        if (!org.equals("")) {
                        data2Version = data2Version + NEW_LINE + org + NEW_LINE;
                    }


                    if (!address.equals("")) {
                        data2Version = data2Version + address;
                    }


                    if (!telWork.equals("")) {
                        data2Version = data2Version + NEW_LINE + telWork;
                    }

                    if (!telPersonal.equals("")) {
                        data2Version = data2Version + NEW_LINE + telPersonal;
                    }


                    if (!fax.equals("")) {
                        data2Version = data2Version + NEW_LINE + fax;
                    }

                    if (!email.equals("")) {
                        data2Version = data2Version + NEW_LINE + email;
                    }

                    if (!website.equals("")) {
                        data2Version = data2Version + NEW_LINE + website;
                    }


                    typeData.setText(data2Version);
                    copyToClipBoard = data2Version;

                    // In this layout, N carries the full name and there is no FN line. telPersonal
                    // is written under a second TEL;WORK;VOICE line, and fax is written twice, as
                    // a work fax and as a home fax.
                    String addCardVersion2 = "BEGIN:VCARD" + NEW_LINE +
                            "VERSION:" + version + NEW_LINE +
                            "N:" + fullName + NEW_LINE +
                            "ORG:" + org + NEW_LINE +
                            "TITLE:" + designation + NEW_LINE +
                            "ADR:" + address + NEW_LINE +
                            "TEL;WORK;VOICE:" + telWork + NEW_LINE +
                            "TEL;WORK;VOICE:" + telPersonal + NEW_LINE +
                            "TEL;WORK;FAX:" + fax + NEW_LINE +
                            "TEL;HOME;FAX:" + fax + NEW_LINE +
                            "EMAIL:" + email + NEW_LINE +
                            "URL:" + website + NEW_LINE +
                            "END:VCARD";


                        if (addCardVersion2.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(addCardVersion2,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "VCARD", addCardVersion2);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                }
            }


            // Phone contact: the "contact" extra defaults to "", and the payload is "tel:"
            // followed by the number. The history row uses typeFormat "Contact" and stores that
            // payload.
            if (getType.equals("Contact")) {

                type.setText(getType);
                typeImage.setImageResource(R.drawable.ic_contact);

                final String contact;
                if (getIntent.getStringExtra("contact") !=  null){
                    if (!getIntent.getStringExtra("contact").equals(""))
                        contact = getIntent.getStringExtra("contact");
                    else
                        contact = "";
                }else {
                    contact = "";
                }

                // With no number, the screen and the clipboard are cleared, and the bare "tel:" is
                // still encoded and stored. Otherwise the number is shown and copied, and "tel:"
                // plus the number is encoded, for example "tel:123".
                if (contact.equals("")) {

                    typeData.setText("");
                    copyToClipBoard = "";
                        String phoneNumber = "tel:" + contact;
                        if (phoneNumber.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(phoneNumber,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Contact", phoneNumber);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }


                }else {

                    typeData.setText(contact);
                    copyToClipBoard = contact;
                    String phoneNumber = "tel:" + contact;
                    if (phoneNumber.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(phoneNumber,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "Contact", phoneNumber);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // Location branch: a missing coordinate becomes "" while an empty one becomes "0.0".
            // The two branches below differ only in whether copyToClipBoard is set alongside the
            // text view.
            if (getType.equals("GEO")) {

                type.setText("Geo Location");
                typeImage.setImageResource(R.drawable.ic_geo);
                String latitude,longitude;

                if (getIntent.getStringExtra("latitude") != null){
                    if (!getIntent.getStringExtra("latitude").equals("")) {
                        latitude = getIntent.getStringExtra("latitude");
                    }else {
                        latitude = "0.0";
                    }

                }else {
                    latitude = "";
                }

                if (getIntent.getStringExtra("longitude") != null){
                    if (!getIntent.getStringExtra("longitude").equals("")) {
                        longitude = getIntent.getStringExtra("longitude");
                    }else {
                        longitude = "0.0";
                    }
                }else {
                    longitude = "";
                }

                // Takes the first branch unless either coordinate is exactly "0.0". A missing
                // extra counts as "" here, so it also takes the first branch.
                if (!latitude.equals("0.0") && !longitude.equals("0.0")) {

                    // For example, latitude 12.5 and longitude 7.25 show as "12.5, 7.25" and
                    // encode as "geo:12.5,7.25". The data string always holds ", ", so the
                    // emptiness test always passes.
                    String data = latitude + ", " + longitude;
                    if (!data.equals("")) {
                        typeData.setText(data);
                        copyToClipBoard = data;
                    }
                        // geo always begins with "geo:", so both checks before encoding always
                        // pass and every path through this branch encodes and stores a row.
                        String geo = "geo:" + latitude + "," + longitude;

                        if (!geo.equals("") && geo.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(geo,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "GEO", geo);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }

                }else  {

                    // Reached when either coordinate was an empty extra turned into "0.0". For
                    // example, an empty latitude with longitude 5 gives "0.0, 5" and "geo:0.0,5".
                    String data = latitude + ", " + longitude;
                    if (!data.equals("")) {
                        typeData.setText(data);
                    }

                        copyToClipBoard = data;
                        String geo = "geo:" + latitude + "," + longitude;

                        if (!geo.equals("") && geo.length() > 0) {
                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                BitMatrix bitMatrix = multiFormatWriter.encode(geo,
                                        BarcodeFormat.QR_CODE, 250, 250);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrImg.setImageBitmap(bitmap);
                                shareBitmap = bitmap;
                                addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "GEO", geo);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }
                }
            }


            // Calendar event branch: the display label is "Calender" and the icon is the contact
            // one. Five extras default to "" when missing, and only the non-empty ones become
            // lines.
            if (getType.equals("VEVENT")) {

                type.setText("Calender");
                typeImage.setImageResource(R.drawable.ic_contact);

                String summary,location,description,start,end;

                if (getIntent.getStringExtra("summary") != null){
                    summary = getIntent.getStringExtra("summary");
                }else {
                    summary = "";
                }


                if (getIntent.getStringExtra("location") != null){
                    location = getIntent.getStringExtra("location");
                }else {
                    location = "";
                }
                if (getIntent.getStringExtra("description") != null){
                    description = getIntent.getStringExtra("description");
                }else {
                    description = "";
                }
                if (getIntent.getStringExtra("start") != null) {
                    start = getIntent.getStringExtra("start");
                } else {
                    start = "";
                }
                if (getIntent.getStringExtra("end") != null) {
                    end = getIntent.getStringExtra("end");
                } else {
                    end = "";
                }
                // Builds a VEVENT block with BEGIN and END lines around optional SUMMARY,
                // LOCATION, DESCRIPTION, DTSTART and DTEND lines, in that order. This text is what
                // gets encoded and stored, while calenderDataShown below is only for display and
                // copying.
                String calenderData = "BEGIN:VEVENT" + NEW_LINE;
                if (!summary.equals("")) {
                    calenderData = calenderData + "SUMMARY:" + summary + NEW_LINE;
                }

                if (!location.equals("")) {
                    calenderData = calenderData + "LOCATION:" + location + NEW_LINE;
                }

                if (!description.equals("")) {
                    calenderData = calenderData + "DESCRIPTION:" + description + NEW_LINE;
                }

                if (!start.equals("")) {
                    calenderData = calenderData + "DTSTART:" + start + NEW_LINE;
                }

                if (!end.equals("")) {
                    calenderData = calenderData + "DTEND:" + end + NEW_LINE;
                }

                calenderData = calenderData + "END:VEVENT";


                // The readable version lists summary, start, end, location and description on
                // separate lines, a different order from the encoded block. The date values are
                // reformatted for display.
                String calenderDataShown = "";
                if (!summary.equals("")){
                    calenderDataShown = summary + NEW_LINE;
                }

                if (!start.equals("")) {
                    String year, month, date, time;
                    // yyyyMMddTHHmmss, shown as "d Mon yyyy HHmmss"
                    if (start.length() >= 15 && start.length() < 17) {

                        // The slicing expects the yyyyMMddTHHmmss layout: four year characters,
                        // then month, then day, then a separator at index 8, then six time
                        // characters. substring(9, 15) needs at least 15 characters, so only
                        // values of 15 or 16 take this path; others are shown raw.
                        year = start.substring(0, 4);
                        date = start.substring(6, 8);
                        month = start.substring(4, 6);
                        time = start.substring(9, 15);

                        // Drops the leading zero from days 01 to 09. Days from 10 upward, and any
                        // other text, are kept as they are.
                        switch (date) {
                            case "01":
                                date = "1";
                                break;
                            case "02":
                                date = "2";
                                break;
                            case "03":
                                date = "3";
                                break;
                            case "04":
                                date = "4";
                                break;
                            case "05":
                                date = "5";
                                break;
                            case "06":
                                date = "6";
                                break;
                            case "07":
                                date = "7";
                                break;
                            case "08":
                                date = "8";
                                break;
                            case "09":
                                date = "9";
                                break;
                        }

                        // Turns months 01 to 12 into three-letter English abbreviations. Any other
                        // two characters pass through unchanged into the display.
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
                        // For example, month characters 11 and day characters 05 produce "5 Nov",
                        // then the four year characters, then the six time characters joined with
                        // no separators, such as "093000".
                        calenderDataShown = calenderDataShown + date + " " + month + " " + year + " " + time+NEW_LINE;

                    }else {
                        // A start value shorter than 15 characters, such as a date-only value,
                        // or of 17 or more, such as one with a time zone suffix added, is shown
                        // exactly as received.
                        calenderDataShown = calenderDataShown + start + NEW_LINE;
                    }
                }


                // The end value goes through the same slicing and lookups as the start, with the
                // same length rule, and its line follows the start line.
                if (!end.equals("")) {
                    String year, month, date, time;
                    if (end.length() >= 15 && end.length() < 17) {

                        year = end.substring(0, 4);
                        date = end.substring(6, 8);
                        month = end.substring(4, 6);
                        time = end.substring(9, 15);

                        switch (date) {
                            case "01":
                                date = "1";
                                break;
                            case "02":
                                date = "2";
                                break;
                            case "03":
                                date = "3";
                                break;
                            case "04":
                                date = "4";
                                break;
                            case "05":
                                date = "5";
                                break;
                            case "06":
                                date = "6";
                                break;
                            case "07":
                                date = "7";
                                break;
                            case "08":
                                date = "8";
                                break;
                            case "09":
                                date = "9";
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
                        calenderDataShown = calenderDataShown + date + " " + month + " " + year + " " + time+NEW_LINE;

                    }else {
                        calenderDataShown = calenderDataShown + end + NEW_LINE;
                    }
                }


                // Location and description are added after the dates, each on its own line when
                // non-empty.
                if (!location.equals("")){
                    calenderDataShown = calenderDataShown + location + NEW_LINE;
                }


                if (!description.equals("")) {
                    calenderDataShown = calenderDataShown + description + NEW_LINE;
                }


                // When every field is empty, the text view and the clipboard keep their earlier
                // values. The encoded block still holds just the BEGIN and END lines.
                if (!calenderDataShown.equals("")) {
                    typeData.setText(calenderDataShown);
                    copyToClipBoard = calenderDataShown;
                }

                    // calenderData always contains the BEGIN and END lines, so this test always
                    // passes and the event is always encoded and stored.
                    if (!calenderData.equals("")&& calenderData.length() > 0) {
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            BitMatrix bitMatrix = multiFormatWriter.encode(calenderData,
                                    BarcodeFormat.QR_CODE, 250, 250);
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrImg.setImageBitmap(bitmap);
                            shareBitmap = bitmap;
                            addDataToQRDatabase(databaseStoreType, scanCodeTypeQR, "VEVENT", calenderData);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

            }

        }
    }

    /**
     * Inserts one history row into qr_list3 with five named columns, using the activity's open
     * writable handle. The callers in onCreate pass the payload that was actually encoded, such as
     * the WIFI: or MAILTO: string, not the displayed summary.
     */
    private void addDataToQRDatabase(String storeType, String codeType, String typeFormat, String encodeData) {
        // The current time formatted by Android's DateFormat. The pattern puts the day first and
        // uses HH, which gives the hour on a 24-hour clock.
        String timeStamp = android.text.format.DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", storeType);
        contentValues.put("codeType", codeType); // QR code or barcode
        contentValues.put("typeFormat", typeFormat); // TEXT, SMS, WIFI etc.
        contentValues.put("encodeData", encodeData); // encoded content
        contentValues.put("timestamp", timeStamp);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing. The return value is
        // ignored here, so a failed insert passes silently.
        this.liteDatabase.insert("qr_list3", null, contentValues);
    }

    /**
     * Hides the four result views before the usual back handling runs. onCreate makes them visible
     * again when the activity is next created.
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
     * Closes the connection opened in onCreate; nothing inserts after onCreate.
     */
    @Override
    protected void onDestroy() {
        liteDatabase.close();
        super.onDestroy();
    }



    /**
     * Click handler for saving. From API 23 (M) the storage permission is checked at runtime: when
     * granted, shareBitmap is written to disk at once; otherwise the request flow starts and
     * onRequestPermissionsResult does the save. Older versions write directly.
     */
    public void saveScannedResult(View view) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                takeScreenshot(shareBitmap);
            } else {

                requestStoragePermission();

            }
        }else {

            takeScreenshot(shareBitmap);
        }
    }

    /**
     * Click handler for sharing. It shares at once only when an earlier save has stored a real
     * path and an image exists. Otherwise it saves first and shares after a delay, or, without
     * permission, records the pending share in shareClicked.
     */
    public void shareScannedResult(View view) {

        if (!sharePath.equals("no") && shareBitmap != null ) {
            share(sharePath);
        } else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    takeScreenshot(shareBitmap);
                    // The Handler is bound to the main looper, so share runs on the UI thread 1000
                    // ms after the synchronous save has returned. By then it reads the sharePath
                    // that takeScreenshot just stored, and shares nothing if none was stored.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath.equals("no")) {
                                share(sharePath);
                            }
                        }
                    }, 1000);
                } else {

                    // Set before requesting permission so that onRequestPermissionsResult knows to
                    // share after saving rather than only save.
                    shareClicked = true;
                    requestStoragePermission();

                }
            } else {

                takeScreenshot(shareBitmap);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!sharePath.equals("no")) {
                            share(sharePath);
                        }
                    }
                }, 1000);
            }
        }
    }



    /**
     * Wraps the saved file in a content URI and opens the system chooser with it as an image
     * stream. FileProvider needs a provider entry in the manifest with the authority packageName +
     * ".provider" covering the file's directory.
     */
    private void share(String filePath) {
        File file = new File(filePath);
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider.
        Uri u = FileProvider.getUriForFile(
                this,
                getApplicationContext()
                        .getPackageName() + ".provider", file);
        uriList.add(u);
        // ACTION_SEND_MULTIPLE with a list holding a single URI, typed as any image so that
        // image-handling apps are offered.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        startActivity(share);

    }

    /**
     * Writes the given bitmap as a JPEG under Pictures/QRBarcode on external storage and stores
     * the path in sharePath for share. The toast announcing the path appears only after the write
     * has completed.
     */
    private void takeScreenshot(Bitmap source) {

        Date now = new Date();
        CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        // The folder is built from getExternalStorageDirectory, which is why the write depends on
        // the WRITE_EXTERNAL_STORAGE checks in the callers. mkdirs creates any missing parent
        // directories.
        String mPath = Environment.getExternalStorageDirectory().toString()
                + "/Pictures/QRBarcode/";

        File imageFile = new File(mPath);
        if (!imageFile.exists()) {

            imageFile.mkdirs();

        }
        // The file name is the formatted date and 24-hour time plus ".jpeg", with no spaces or
        // colons, for example "2024-01-05_14-30-00.jpeg".
        mPath = mPath  + stamp + ".jpeg";

        imageFile = new File(mPath);

        try {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(imageFile);
                // Quality 100 is JPEG's maximum. A null source throws here and is caught by the
                // outer handler, which skips the toast and the sharePath update below.
                source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Toast.makeText(this, "File Saved to " + imageFile.toString(), Toast.LENGTH_SHORT).show();
                this.sharePath = imageFile.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies whatever text the onCreate branch left in copyToClipBoard as a plain-text clip
     * labelled "Text Copied". If no branch set it, the empty string is copied.
     */
    public void copyScannedResult(View view) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Text Copied", copyToClipBoard);

        Toast.makeText(this,"Text Copied",Toast.LENGTH_SHORT).show();
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);


    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE using request code STORAGE_PERMISSION. If Android says a
     * rationale should be shown, which it does after an earlier denial, a custom dialog appears
     * first and the system prompt opens only if the user taps yes.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission


            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Inflated with a null parent because the view becomes the Dialog's content, so no
            // root is needed to attach it.
            View dialogLayout = layoutInflater.inflate(R.layout.storage_scan_alert_layout, null);
            final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
            dialog.setContentView(dialogLayout);
            Button no_button = (Button)dialogLayout.findViewById(R.id.no_button);
            Button yes_button = (Button) dialogLayout.findViewById(R.id.yes_button);


            // Declining only closes the dialog. shareClicked keeps its value, so a grant given
            // later through another request still triggers the pending share.
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            // The dialog is dismissed before the system prompt opens. The prompt's result arrives
            // in onRequestPermissionsResult under code 2.
            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    //And finally ask for the permission
                    ActivityCompat.requestPermissions(ScanResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });


            // Both back presses and touches outside the dialog close it, with the same effect as
            // tapping no.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();


        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }


    /**
     * Handles only this activity's storage request code. On a grant it always saves shareBitmap,
     * and it also shares when shareClicked is set. A denial, or an empty result array from a
     * cancelled request, shows the denied toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Same save-then-delayed-share sequence as in shareScannedResult. The flag is
                // cleared right after the share is scheduled, before the delayed share itself
                // runs.
                if (shareClicked) {

                    takeScreenshot(shareBitmap);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sharePath.equals("no")) {
                                share(sharePath);
                            }
                        }
                    }, 1000);
                    // Cleared here so that a later grant started from the save button does not
                    // share as well.
                    shareClicked = false;
                }else {

                    takeScreenshot(shareBitmap);

                }

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
