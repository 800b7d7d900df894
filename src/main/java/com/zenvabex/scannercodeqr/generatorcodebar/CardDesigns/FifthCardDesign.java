/*
 * An activity for a two-sided card that turns a latitude and longitude into a geo: QR code, then
 * saves both card faces as JPEGs and can share them. The save and share buttons check the storage
 * permission on API 23 and above and ask for it when needed. onRequestPermissionsResult then
 * shares or saves according to shareClicked. Both paths hide the keyboard and cursors and, after a
 * one-second delay, call takeScreenshot. That method checks and parses the fields, draws the QR
 * into qrImg, and writes both containers to Pictures/QRBarcode. The two written paths are kept for
 * share(), and any edit to either field resets them to "no".
 */
package com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.text.format.DateFormat;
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
import com.google.android.gms.ads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FifthCardDesign extends AppCompatActivity {
    
    /**
     * Gets the geo QR code built from the two coordinate fields each time takeScreenshot gets past
     * its checks.
     */
    ImageView qrImg;
    EditText latitude, longitude;
    Button save, share;
    /**
     * The two card faces: the front goes to the plain-stamp JPEG and the back to the "_2" JPEG.
     */
    ConstraintLayout backImageContainer, frontImageContainer;
    
    /**
     * Set by createImageFile to "file:" followed by the new file's absolute path.
     */
    String mCurrentPhotoPath;
    /**
     * "no" is the sentinel for a share path that is not yet saved, or was forgotten by an edit;
     * share() is called directly only when both are set.
     */
    String sharePath1 = "no";
    String sharePath2 = "no";
    // Set when share asked for the permission, so a grant shares instead of only saving.
    boolean shareClicked = false;
    
    private AdView mAdView;
    private AdView mAdView1;
    
    
    /**
     * Request code matched in onRequestPermissionsResult; results that carry another code are
     * ignored.
     */
    private int STORAGE_PERMISSION=2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifth_card_design);
        
        qrImg = findViewById(R.id.qrImg);
        latitude = findViewById(R.id.latitude);
        longitude = findViewById(R.id.longitude);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        frontImageContainer = findViewById(R.id.frontImageContainer);
        backImageContainer = findViewById(R.id.backImageContainer);

        // An edit forgets the saved snapshots, so the next share captures the card again.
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
        // Both coordinate fields share one watcher, so an edit to either resets both paths.
        latitude.addTextChangedListener(fieldEdited);
        longitude.addTextChangedListener(fieldEdited);
        
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either path still at "no" forces a new capture through shareBusinessCard, behind
                // the permission check.
                if (sharePath1.equals("no") || sharePath2.equals("no")) {
                    // Before API 23 (M) storage permission comes with the install, so the card is
                    // shared with no runtime check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                FifthCardDesign.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED) {
                            shareBusinessCard();
                        } else {
                            shareClicked = true;
                            requestStoragePermission();
                        }
                    } else {
                        shareBusinessCard();
                    }
                } else {
                    // The coordinates are unchanged since the snapshots, so they are reused.
                    share(sharePath1, sharePath2);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving captures again even when both share paths are set, giving a new pair of
                // files unless the stamp repeats within the same second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            FifthCardDesign.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    } else {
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
     * Checks and parses the coordinates and redraws the geo QR. It then writes both faces as JPEGs
     * and records their paths only when both writes succeed.
     */
    private void takeScreenshot(final View front, final View back) {
        // Either field empty stops here with a toast; nothing is drawn or written, and the share
        // paths keep their values.
        if (latitude.getText() == null || longitude.getText() == null || latitude.getText().toString().equals("") || longitude.getText().toString().equals("")) {
            Toast.makeText(FifthCardDesign.this, "Please fill out all the required field", Toast.LENGTH_SHORT).show();
        } else {
            // Text that is not a number is refused with a message, and nothing is captured.
            double latitude_value, langitude_value;
            try {
                // parseDouble ignores surrounding whitespace and accepts forms such as 1e2. The
                // values are not checked against any coordinate range, so 200 passes as a
                // latitude.
                latitude_value = Double.parseDouble(latitude.getText().toString());
                langitude_value = Double.parseDouble(longitude.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(FifthCardDesign.this, "Enter latitude and longitude as numbers", Toast.LENGTH_SHORT).show();
                // Returning here skips the QR, the capture and the path update.
                return;
            }
            // Each double is printed with Double.toString, so inputs 1e2 and -3 give
            // geo:100.0,-3.0.
            String genText2Qr = "geo:"+latitude_value+","+langitude_value;
            // The QR is encoded at the ImageView's measured size, read at capture time after
            // layout.
            int qrw = qrImg.getMeasuredWidth();
            int qrh = qrImg.getMeasuredHeight();
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(genText2Qr, BarcodeFormat.QR_CODE, qrw, qrh);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                qrImg.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        
            Date date = new Date();
            // The 24-hour stamp has seconds but no milliseconds. For example, two saves within
            // 14-05-09 give the same two file names.
            CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date);
            String folderName = "/Pictures/QRBarcode/";
            // The files go under the shared external storage root. mkdirs creates any missing
            // parents; if that fails, opening the file below throws FileNotFoundException.
            String filePath = Environment.getExternalStorageDirectory().toString() + folderName;
            File dirPath1 = new File(filePath);
            File dirPath2 = new File(filePath);
            if (!dirPath1.exists()) dirPath1.mkdirs();
            if (!dirPath2.exists()) dirPath2.mkdirs();
            // Names from the date and time repeat within the same second, so a second save then
            // overwrites the first.
            String fPath1 = filePath + stamp + ".jpeg";
            File imageFile1 = new File(fPath1);
            // The back image's name is the same stamp with "_2".
            String fPath2 = filePath + stamp + "_2.jpeg";
            File imageFile2 = new File(fPath2);
            try {
                // Each cache bitmap is copied before its cache is switched off, because switching
                // the cache off destroys the bitmap the copy is made from.
                front.setDrawingCacheEnabled(true);
                Bitmap bm1 = Bitmap.createBitmap(front.getDrawingCache());
                front.setDrawingCacheEnabled(false);
                back.setDrawingCacheEnabled(true);
                Bitmap bm2 = Bitmap.createBitmap(back.getDrawingCache());
                back.setDrawingCacheEnabled(false);
            
            
                try {
                    // The front file is fully written and closed before the back one is opened, so
                    // a failure on the back leaves the front file on disk with no path recorded.
                    FileOutputStream fos1 = new FileOutputStream(imageFile1);
                    bm1.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
                    fos1.flush();
                    fos1.close();
                    FileOutputStream fos2 = new FileOutputStream(imageFile2);
                    bm2.compress(Bitmap.CompressFormat.JPEG, 100, fos2);
                    fos2.flush();
                    fos2.close();
                    // Shown and recorded only after both writes succeeded.
                    Toast.makeText(FifthCardDesign.this, "File Saved to " + imageFile1.toString(), Toast.LENGTH_SHORT).show();
                    sharePath1 = imageFile1.getPath();
                    sharePath2 = imageFile2.getPath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Turns both saved files into content URIs and sends them in one ACTION_SEND_MULTIPLE intent,
     * front then back.
     */
    private void share(String sharePath1, String sharePath2) {
        
        File imageFile1 = new File(sharePath1);
        File imageFile2 = new File(sharePath2);
        // The authority must be the package name plus ".provider", matching a FileProvider whose
        // paths include the QRBarcode folder. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri1 = FileProvider.getUriForFile(
                FifthCardDesign.this,
                getApplicationContext().getPackageName() + ".provider",
                imageFile1);
        Uri uri2 = FileProvider.getUriForFile(
                FifthCardDesign.this,
                getApplicationContext().getPackageName() + ".provider",
                imageFile2);
        ArrayList<Uri> uriList = new ArrayList<>();
        uriList.add(uri1);
        uriList.add(uri2);
        //Image URI that we want to send
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*"); //Type of the content that you are sharing
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        startActivity(intent);
    }
    
    /**
     * Creates an empty file in DCIM/Camera named JPEG_, then a yyyyMMdd_HHmmss stamp, an
     * underscore, digits that createTempFile picks to make the name unique, and .jpg. It throws
     * IOException if the file cannot be created, for example when that folder is missing.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The stored path gets a "file:" prefix, making it a URI string, while the returned File
        // keeps the plain path.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Cursors are hidden during a capture; coming back to the activity, for example from the
        // share target, shows them again.
        latitude.setCursorVisible(true);
        longitude.setCursorVisible(true);
    }
    
    //======================================================================
    //============== Function To Save Business Card ========================
    //======================================================================
    private void saveBusinessCard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs the focused view's window token, so it is skipped when no view
        // has focus.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        latitude.setCursorVisible(false);
        longitude.setCursorVisible(false);
        // The capture runs 1000 ms later on this thread's looper, giving the keyboard-hide and any
        // relayout time to finish. The task then turns the cursors back on itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View front = frontImageContainer;
                View back = backImageContainer;
                takeScreenshot(front, back);
                latitude.setCursorVisible(true);
                longitude.setCursorVisible(true);
            }
        }, 1000);
    }
    //======================================================================
    //============== Function To Share Business Card ========================
    //======================================================================
    private void shareBusinessCard() {
        // Prepares the screen as saveBusinessCard does; its delayed task then also shares the
        // files when the capture produced them.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        latitude.setCursorVisible(false);
        longitude.setCursorVisible(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View front = frontImageContainer;
                View back = backImageContainer;
                // takeScreenshot runs synchronously, so the check below sees the new paths on
                // success, or the earlier values after any failure or early return.
                takeScreenshot(front, back);
                // nothing to share if the card could not be saved
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1, sharePath2);
                }
                latitude.setCursorVisible(true);
                longitude.setCursorVisible(true);
            }
        }, 1000);
    }
    
    private void requestStoragePermission() {
        // The rationale check is true after an earlier denial without "don't ask again". The
        // custom dialog is shown then, and only its yes button requests the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            //Explain here why you need this permission
            View view = LayoutInflater.from(this).inflate(R.layout.storage_alert_layout,
                    null);
            final Dialog main_dialog = new Dialog(this,R.style.AlertDialogCustom);
            main_dialog.setContentView(view);
            Button no_button = view.findViewById(R.id.no_button);
            Button yes_button = view.findViewById(R.id.yes_button);
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_dialog.dismiss();
                }
            });
            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_dialog.dismiss();
                    ActivityCompat.requestPermissions(FifthCardDesign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });
            // below line is used to set cancelable to true
            // for our alert dialog box.
            main_dialog.setCancelable(true);
            // below line is used to set cancelable to true
            // for touch outside our dialog box.
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(FifthCardDesign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant shares when the share button asked for it, else saves.
        if (requestCode == STORAGE_PERMISSION) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //PERMISSION_GRANTED : Sharing or saving the card
                if (shareClicked) {
                    shareBusinessCard();
                    // Cleared only after the share is scheduled, so a later grant that came from
                    // the save button saves.
                    shareClicked = false;
                } else {
                    saveBusinessCard();
                }
            } else {
                //PERMISSION_DENIED : Displaying toast
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
