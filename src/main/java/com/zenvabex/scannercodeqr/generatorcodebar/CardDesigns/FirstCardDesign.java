/*
 * Lets the user fill in six contact fields on a two-sided card layout, encodes them as a vCard 3.0
 * QR code, and saves or shares JPEG captures of the front and back containers. On Android 6.0 and
 * later, both buttons first check the storage permission. They then hide the keyboard and field
 * cursors, wait one second on the main thread and call takeScreenshot, which validates the fields,
 * draws the QR code into qrImg and writes the two images. The paths of the last successful capture
 * sit in sharePath1 and sharePath2, and the share button reuses them until any field changes.
 * onRequestPermissionsResult resumes either the share or the save, depending on shareClicked, and
 * two banner ads are requested once, on creation.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.android.gms.ads.AdRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class FirstCardDesign extends AppCompatActivity {
    /**
     * Banner views looked up in onCreate; each gets its own default AdRequest.
     */
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.AdView mAdView1;
    ImageView qrImg;
    /**
     * Separator placed between vCard lines; on Android this property is "\n", so the encoded text
     * uses bare newlines.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Views whose drawing caches become the front and back JPEGs.
     */
    ConstraintLayout frontImageContainer, backImageContainer;
    /**
     * The six inputs; checkAllFieldsFilled requires all of them, and each one carries the watcher
     * that drops the saved paths.
     */
    EditText phone, email, website, name, designation, address;
    Button share, save;
    /**
     * "no" marks that no capture has been written yet, or that a field was edited since; the share
     * button reuses existing paths only when both hold real file paths.
     */
    String sharePath1 = "no", sharePath2 = "no";
    /**
     * Set when share asked for the permission, so a grant shares instead of only saving.
     */
    boolean shareClicked = false;
    /**
     * Request code for the storage permission; results carrying any other code are ignored in
     * onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_card_design);

        // The QR image view must already be laid out when takeScreenshot runs, since its measured
        // size sets the QR bitmap size.
        qrImg = findViewById(R.id.qrImg);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        website = findViewById(R.id.website);
        name = findViewById(R.id.name);
        designation = findViewById(R.id.designation);
        address = findViewById(R.id.address);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        frontImageContainer = findViewById(R.id.frontImageContainer);
        backImageContainer = findViewById(R.id.backImageContainer);

        // An edit forgets the captured files, so the next share captures the card again.
        TextWatcher fieldEdited = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sharePath1 = "no";
                sharePath2 = "no";
            }
        };
        phone.addTextChangedListener(fieldEdited);
        email.addTextChangedListener(fieldEdited);
        website.addTextChangedListener(fieldEdited);
        name.addTextChangedListener(fieldEdited);
        designation.addTextChangedListener(fieldEdited);
        address.addTextChangedListener(fieldEdited);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once a capture exists and no field was edited since, share sends those files
                // again without re-rendering.
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {

                    share(sharePath1, sharePath2);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Writing to external storage needs this runtime grant from API 23 on; below
                    // that the manifest grant is enough, so the capture runs directly.
                    if (ContextCompat.checkSelfPermission(FirstCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareBusinessCard();
                    } else {
                        shareClicked = true;
                        // Nothing else happens on this tap; the share only continues from the
                        // permission callback after a grant.
                        requestStoragePermission();
                    }

                } else {
                    shareBusinessCard();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save always captures again, even when sharePath1 and sharePath2 already name
                // files; only share reuses them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(FirstCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    } else {
                        // shareClicked is not touched here, so a grant after this request saves
                        // only while the flag is still false.
                        requestStoragePermission();
                    }

                } else {
                    saveBusinessCard();
                }
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1 = findViewById(R.id.adView2);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
    }


    /**
     * Validates the fields, renders the vCard QR into qrImg, then copies both containers and
     * writes them as two JPEGs. In this class it runs only from the delayed runnables on the main
     * thread, which matters because it reads and draws views.
     */
    private void takeScreenshot(ConstraintLayout front, ConstraintLayout back) {

        if (checkAllFieldsFilled()) {

            // Values go in as typed, without escaping: with name "Sales Desk" and title "Lead" the
            // text reads BEGIN:VCARD, VERSION:3.0, FN:Sales Desk, TITLE:Lead, each on its own
            // line, and a newline typed inside the address would start a new vCard line.
            String vCard = "BEGIN:VCARD" + NEW_LINE
                    + "VERSION:3.0" + NEW_LINE
                    + "FN:" + name.getText().toString() + NEW_LINE
                    + "TITLE:" + designation.getText().toString() + NEW_LINE
                    + "ADR:" + address.getText().toString() + NEW_LINE
                    + "TEL;CELL:" + phone.getText().toString() + NEW_LINE
                    + "EMAIL;WORK;INTERNET:" + email.getText().toString() + NEW_LINE
                    + "URL:" + website.getText().toString() + NEW_LINE
                    + "END:VCARD";

            // ZXing sizes the bit matrix to these pixel dimensions, so the QR fills the view it is
            // drawn into.
            int width = qrImg.getMeasuredWidth();
            int height = qrImg.getMeasuredHeight();
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(vCard, BarcodeFormat.QR_CODE, width, height);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap2 = barcodeEncoder.createBitmap(bitMatrix);
                qrImg.setImageBitmap(bitmap2);

            } catch (WriterException e) {
                // On an encoding failure the method carries on, and the capture shows whatever
                // qrImg held before.
                e.printStackTrace();
            }


            Date now = new Date();
            // The stamp runs year-month-day_hour-minute-second, so file names sort by capture
            // time, and its resolution is one second.
            CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

            // Both files go into one folder under the external storage root, which is created with
            // any missing parents on first use.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/QRBarcode/";
            File dir = new File(mPath);
            File dir2 = new File(mPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir2.exists()) {
                dir2.mkdirs();
            }

            String path1 = mPath + stamp + ".jpeg";
            final File imageFile1 = new File(path1);

            // The back image gets the same stamp with "_2". Two captures in the same second
            // overwrite each other.
            String path2 = mPath + stamp + "_2.jpeg";
            final File imageFile2 = new File(path2);

            try {

                // Caching is switched on only for this read, and the cache is copied with
                // createBitmap because turning caching off releases the cached bitmap.
                front.setDrawingCacheEnabled(true);
                Bitmap cachedBitmap1 = Bitmap.createBitmap(front.getDrawingCache());
                front.setDrawingCacheEnabled(false);

                back.setDrawingCacheEnabled(true);
                Bitmap cachedBitmap2 = Bitmap.createBitmap(back.getDrawingCache());
                back.setDrawingCacheEnabled(false);

                FileOutputStream outputStream;
                FileOutputStream outputStream2;

                try {
                    // Quality 100 is the highest JPEG setting; the front side goes to the file
                    // named with the plain stamp.
                    outputStream = new FileOutputStream(imageFile1);
                    cachedBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    // If only this second write fails, the front JPEG stays on disk but the paths
                    // are not updated.
                    outputStream2 = new FileOutputStream(imageFile2);
                    cachedBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream2);
                    outputStream2.flush();
                    outputStream2.close();

                    // Only after both writes succeeded, so a failure leaves the paths as they were.
                    Toast.makeText(this, "File Saved to " + imageFile1.toString(), Toast.LENGTH_SHORT).show();
                    sharePath1 = imageFile1.getPath();
                    sharePath2 = imageFile2.getPath();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                // Any other failure, such as a container with no drawing cache to copy, is printed
                // and ignored, and the paths keep their earlier values.
                e.printStackTrace();
            }
        } else {
            // Nothing is drawn or written when any of the six fields is empty.
            Toast.makeText(this, "Please fill out the required field", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when all six fields are non-empty; nothing is trimmed, so a field holding one
     * space counts as filled.
     */
    private boolean checkAllFieldsFilled() {
        return name.getText() != null && !name.getText().toString().equals("") &&
                designation.getText() != null && !designation.getText().toString().equals("") &&
                address.getText() != null && !address.getText().toString().equals("") &&
                phone.getText() != null && !phone.getText().toString().equals("") &&
                email.getText() != null && !email.getText().toString().equals("") &&
                website.getText() != null && !website.getText().toString().equals("");
    }

    /**
     * Sends both images, front first, as content URIs in one ACTION_SEND_MULTIPLE intent.
     * getUriForFile throws if a path lies outside the folders the app's FileProvider exposes.
     */
    private void share(String Path1, String Path2) {

        File Imagefile1 = new File(Path1);
        File Imagefile2 = new File(Path2);
        ArrayList<Uri> list = new ArrayList();


        // The authority is the package name plus ".provider" and must match the provider declared
        // for this app.
        Uri uri1 = FileProvider.getUriForFile(FirstCardDesign.this,
                getApplicationContext().getPackageName() + ".provider", Imagefile1);

        Uri uri2 = FileProvider.getUriForFile(FirstCardDesign.this,
                getApplicationContext().getPackageName() + ".provider", Imagefile2);


        list.add(uri1);
        list.add(uri2);

        // Started directly, without a chooser, so the system resolves the receiving app.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // A wildcard image type covers both JPEGs.
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);

        startActivity(share);

    }

    @Override
    protected void onResume() {
        // Turns the cursors back on in case the activity was left while a pending capture had them
        // hidden.
        super.onResume();

        phone.setCursorVisible(true);
        email.setCursorVisible(true);
        website.setCursorVisible(true);
        name.setCursorVisible(true);
        designation.setCursorVisible(true);
        address.setCursorVisible(true);
    }

    /**
     * Hides the keyboard and the cursors first so that neither appears in the captured images,
     * then captures one second later.
     */
    private void saveBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus is null when no view has focus, and then there is no keyboard window
        // token to close.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);

        // The no-argument Handler binds to the current thread's looper, the main one here, so the
        // runnable may touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout front = frontImageContainer;
                ConstraintLayout back = backImageContainer;
                takeScreenshot(front, back);

                // The cursors come back whether or not the capture succeeded.
                phone.setCursorVisible(true);
                email.setCursorVisible(true);
                website.setCursorVisible(true);
                name.setCursorVisible(true);
                designation.setCursorVisible(true);
                address.setCursorVisible(true);

            }
        }, 1000);
    }

    /**
     * Same as saveBusinessCard, but shares right after capturing. When the fields are empty, the
     * paths stay "no" and nothing is shared.
     */
    private void shareBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout front = frontImageContainer;
                ConstraintLayout back = backImageContainer;
                takeScreenshot(front, back);

                // Shares only when this capture, or an earlier one, left real paths in both
                // fields; a failed validation leaves nothing to send.
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1, sharePath2);
                }

                phone.setCursorVisible(true);
                email.setCursorVisible(true);
                website.setCursorVisible(true);
                name.setCursorVisible(true);
                designation.setCursorVisible(true);
                address.setCursorVisible(true);

            }
        }, 1000);
    }

    /**
     * Shows the app's own explanation dialog when the system reports that a rationale is due,
     * usually after an earlier denial; otherwise it requests the permission at once.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.storage_alert_layout, null);
            final Dialog main_dialog = new Dialog(this, R.style.AlertDialogCustom);
            main_dialog.setContentView(dialogView);

            Button No_button = dialogView.findViewById(R.id.no_button);
            Button Yes_button = dialogView.findViewById(R.id.yes_button);

            No_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog without making a request, so no permission
                    // callback follows and shareClicked keeps its value.
                    main_dialog.dismiss();
                }
            });

            Yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();
                    ActivityCompat.requestPermissions(FirstCardDesign.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });

            // Back presses and taps outside the dialog close it in the same way as No.
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION) {
            // grantResults is empty when the request was interrupted, and that case is handled as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (shareClicked) {
                    shareBusinessCard();
                    // The flag is cleared only on a grant. After a denial it stays set, so a later
                    // grant from a save request shares instead.
                    shareClicked = false;
                } else {
                    saveBusinessCard();
                }
            } else {
                // Nothing is captured on a denial; the user has to tap again.
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
