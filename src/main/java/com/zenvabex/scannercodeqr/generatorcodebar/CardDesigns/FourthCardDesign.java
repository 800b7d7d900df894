/*
 * Shows a two-sided card with latitude and longitude fields, encodes them as a geo: URI QR code,
 * and saves or shares JPEG captures of the front and back containers. On Android 6.0 and later,
 * save and share first check the storage permission. They then hide the keyboard and both cursors
 * and run takeScreenshot one second later on the main thread. takeScreenshot parses the two
 * numbers, draws the QR into qrImg, writes both images and stores their paths in sharePath1 and
 * sharePath2, which the share button reuses until a coordinate changes. The permission callback
 * resumes the share or the save according to shareClicked, and two banner ads load on creation.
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

public class FourthCardDesign extends AppCompatActivity {
    /**
     * Must be laid out before a capture, since its measured size sets the QR bitmap size.
     */
    ImageView qrImg;
    /**
     * Their drawing caches become the front and back JPEGs.
     */
    ConstraintLayout frontImageContainer, backImageContainer;
    /**
     * Both fields are required and must parse as doubles before anything is captured.
     */
    EditText latitude, longitude;
    Button share, save;
    /**
     * "no" marks that no capture exists yet, or that a coordinate was edited since; both must hold
     * real paths before share reuses them.
     */
    String sharePath1 = "no", sharePath2 = "no";
    /**
     * Set when share asked for the permission, so a grant shares instead of only saving.
     */
    boolean shareClicked = false;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION = 2;


    /**
     * Banner views loaded once in onCreate, each with its own default request.
     */
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.AdView mAdView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth_card_design);

        latitude = findViewById(R.id.latitude);
        longitude = findViewById(R.id.longitude);
        qrImg = findViewById(R.id.qrImg);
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
        latitude.addTextChangedListener(fieldEdited);
        longitude.addTextChangedListener(fieldEdited);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses an earlier capture while the coordinates are unchanged since it.
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {

                    share(sharePath1, sharePath2);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The runtime grant is needed from API 23 on; earlier versions capture
                    // directly.
                    if (ContextCompat.checkSelfPermission(FourthCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareBusinessCard();
                    } else {
                        shareClicked = true;
                        // The share only continues from the permission callback after a grant.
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
                // Save always writes a fresh pair of files and never reuses sharePath1 and
                // sharePath2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(FourthCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    } else {
                        // shareClicked is left as it is, so a grant after this request saves only
                        // while the flag is false.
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
     * Captures only when both coordinate fields hold numbers; otherwise it shows a toast and
     * captures nothing.
     */
    private void takeScreenshot(ConstraintLayout front, ConstraintLayout back) {
        // Empty fields fail here. Present but non-numeric text fails in the parse below and gets
        // its own toast.
        if (latitude.getText() != null && longitude.getText() != null &&
                !latitude.getText().toString().equals("") && !longitude.getText().toString().equals("")) {

            double lat, lng;
            try {
                // Double.parseDouble ignores surrounding whitespace and accepts forms such as
                // "1e1" or "NaN"; nothing checks the range, so a latitude of 200 passes.
                lat = Double.parseDouble(latitude.getText().toString());
                lng = Double.parseDouble(longitude.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Enter latitude and longitude as numbers", Toast.LENGTH_SHORT).show();
                return;
            }
            // The doubles print in Java's own form: inputs "12.5" and "-3" give "geo:12.5,-3.0",
            // and "1e1" becomes 10.0.
            String geo = "geo:" + lat + "," + lng;


            // ZXing scales the matrix to these pixel dimensions.
            int width = qrImg.getMeasuredWidth();
            int height = qrImg.getMeasuredHeight();
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(geo, BarcodeFormat.QR_CODE, width, height);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap2 = barcodeEncoder.createBitmap(bitMatrix);
                qrImg.setImageBitmap(bitmap2);

            } catch (WriterException e) {
                // On an encoding failure the capture still goes ahead with whatever qrImg showed
                // before.
                e.printStackTrace();
            }


            Date now = new Date();
            // The stamp has one-second resolution and orders names by capture time.
            CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

            // One folder under the external storage root is used for both files, and it is created
            // with its parents when missing.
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

            // The same stamp with "_2", so both files share a prefix. Captures within one second
            // overwrite each other.
            String path2 = mPath + stamp + "_2.jpeg";
            final File imageFile2 = new File(path2);

            try {

                // The cache is enabled only for this read and copied, because disabling it
                // releases the cached bitmap.
                front.setDrawingCacheEnabled(true);
                Bitmap cachedBitmap1 = Bitmap.createBitmap(front.getDrawingCache());
                front.setDrawingCacheEnabled(false);

                back.setDrawingCacheEnabled(true);
                Bitmap cachedBitmap2 = Bitmap.createBitmap(back.getDrawingCache());
                back.setDrawingCacheEnabled(false);

                FileOutputStream outputStream;
                FileOutputStream outputStream2;

                // If the first write fails, the second is skipped, and the paths keep their values.
                try {
                    outputStream = new FileOutputStream(imageFile1);
                    cachedBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    // If only this write fails, the front JPEG stays on disk while the paths keep
                    // their old values.
                    outputStream2 = new FileOutputStream(imageFile2);
                    cachedBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream2);
                    outputStream2.flush();
                    outputStream2.close();

                    // Reached only after both writes, so the stored paths name two written files.
                    Toast.makeText(this, "File Saved to " + imageFile1.toString(), Toast.LENGTH_SHORT).show();
                    sharePath1 = imageFile1.getPath();
                    sharePath2 = imageFile2.getPath();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Other failures, such as a container with no drawing cache, are printed and
                // ignored, and the paths are left unchanged.
                e.printStackTrace();
            }
        } else {
            // Shown when either coordinate is empty; nothing is drawn or written.
            Toast.makeText(this, "Please fill out all the required field", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends both images, front first, as content URIs in one ACTION_SEND_MULTIPLE intent.
     * getUriForFile throws for a path that the app's FileProvider does not expose.
     */
    private void share(String Path1, String Path2) {

        File Imagefile1 = new File(Path1);
        File Imagefile2 = new File(Path2);
        ArrayList<Uri> list = new ArrayList();


        // The authority is the package name plus ".provider" and has to match the provider
        // declared for the app.
        Uri uri1 = FileProvider.getUriForFile(FourthCardDesign.this,
                getApplicationContext().getPackageName() + ".provider", Imagefile1);

        Uri uri2 = FileProvider.getUriForFile(FourthCardDesign.this,
                getApplicationContext().getPackageName() + ".provider", Imagefile2);


        list.add(uri1);
        list.add(uri2);

        // Started directly, without a chooser; the wildcard image type covers both JPEGs.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);

        startActivity(share);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the cursors in case the activity was left while a pending capture had them
        // hidden.
        latitude.setCursorVisible(true);
        longitude.setCursorVisible(true);

    }

    /**
     * Hides the keyboard and cursors so that neither shows in the images, then captures after a
     * one-second delay.
     */
    private void saveBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // No focused view means there is no keyboard window token to close.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        latitude.setCursorVisible(false);
        longitude.setCursorVisible(false);


        // Bound to the current thread's looper, the main one here, so the runnable may touch
        // views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout front = frontImageContainer;
                ConstraintLayout back = backImageContainer;
                takeScreenshot(front, back);

                // The cursors return whether or not the capture succeeded.
                latitude.setCursorVisible(true);
                longitude.setCursorVisible(true);

            }
        }, 1000);
    }

    /**
     * Shares right after capturing. If validation failed, the paths stay "no" and nothing is sent.
     */
    private void shareBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        latitude.setCursorVisible(false);
        longitude.setCursorVisible(false);


        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout front = frontImageContainer;
                ConstraintLayout back = backImageContainer;
                takeScreenshot(front, back);

                // Shares only when both paths are real, which a failed parse or write does not
                // produce.
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1, sharePath2);
                }

                latitude.setCursorVisible(true);
                longitude.setCursorVisible(true);

            }
        }, 1000);
    }

    /**
     * Shows the custom explanation dialog when the system reports a rationale is due, usually
     * after an earlier denial; otherwise it requests at once.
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
                    // No request is made, so no permission callback follows and shareClicked keeps
                    // its value.
                    main_dialog.dismiss();
                }
            });

            Yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();
                    ActivityCompat.requestPermissions(FourthCardDesign.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });

            // Back presses and taps outside the dialog act like No.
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
            // An interrupted request delivers empty grantResults, which is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (shareClicked) {
                    shareBusinessCard();
                    // Cleared only on a grant; after a denial the flag stays set, so a later grant
                    // shares.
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
