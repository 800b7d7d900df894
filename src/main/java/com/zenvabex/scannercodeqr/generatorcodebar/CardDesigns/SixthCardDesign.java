/*
 * Builds a two-sided card with a company name and a website, encodes the website as a QR code, and
 * saves or shares pictures of both sides. Save and share first check the storage permission. After
 * a one-second pause, takeScreenshot checks both fields and the URL, draws the QR code, captures
 * the front and back containers and writes them as two JPEG files. The stored paths are shared
 * state: the text watcher clears them on any edit, and share reuses them while both are set. A
 * missing permission is requested through requestStoragePermission, and onRequestPermissionsResult
 * resumes the save or share that was waiting.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns;

import android.Manifest;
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
import android.util.Patterns;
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
import java.util.ArrayList;
import java.util.Date;

public class SixthCardDesign extends AppCompatActivity {
    /**
     * Both must be non-empty, and url must match the web URL pattern, before a card is captured;
     * only url goes into the QR code.
     */
    EditText url, companyName;
    /**
     * QR image view; its measured size sets the size of the generated bitmap.
     */
    ImageView qrImg;
    Button share, save;
    /**
     * Both paths stay "no" until takeScreenshot has written the two files, and return to "no" when
     * a field is edited; share reuses them while they are set.
     */
    String sharePath1 = "no",sharePath2 = "no";
    /**
     * Set when share asked for the permission, so a grant shares instead of only saving.
     */
    boolean shareClicked = false;
    /**
     * The views drawn into the front and back image files.
     */
    ConstraintLayout frontImageContainer, backImageContainer;
    /**
     * Request code used when asking for storage and checked when the result arrives.
     */
    private int STORAGE_PERMISSION = 2;
    /**
     * Two banner ad views, each loaded with its own request.
     */
    private AdView mAdView, mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixth_card_design);
        url = findViewById(R.id.url);
        companyName = findViewById(R.id.companyName);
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
                // Runs after every change to either field, so any edit forces a new capture on the
                // next share.
                sharePath1 = "no";
                sharePath2 = "no";
            }
        };
        // One watcher serves both fields, since each only resets the same two paths.
        url.addTextChangedListener(fieldEdited);
        companyName.addTextChangedListener(fieldEdited);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures first unless both card files were already written in this activity
                // instance and no field was edited since.
                if (sharePath1.equals("no") || sharePath2.equals("no")){
                    // Before Android 6.0 the storage permission is granted at install time, so no
                    // runtime check is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SixthCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareBusinessCard();
                        }else {
                            // Tells onRequestPermissionsResult to share after a grant instead of
                            // saving.
                            shareClicked = true;
                            requestStoragePermission();
                        }
                    }else {
                        shareBusinessCard();
                    }
                }else {
                    // Sends the earlier files again without capturing.
                    share(sharePath1, sharePath2);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save always captures and writes a new pair of files.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SixthCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    }else {
                        // shareClicked is left unchanged here, since only the share button sets
                        // it.
                        requestStoragePermission();
                    }
                }else {
                    saveBusinessCard();
                }
            }
        });
        // Loads both banners with default requests.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1 = findViewById(R.id.adView2);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
    }
    /**
     * When either field is empty nothing happens, not even a toast, and the paths are left as they
     * are.
     */
    private void takeScreenshot(View frontImageView, View backImageView) {
        if (url.getText() != null && companyName.getText() != null && !url.getText().toString().equals("")
                && !companyName.getText().toString().equals("")){
            // The whole text must match Patterns.WEB_URL; a match on only part of it fails the
            // check.
            if (Patterns.WEB_URL.matcher(url.getText().toString()).matches()) {
                int width = qrImg.getMeasuredWidth();
                int height = qrImg.getMeasuredHeight();
                // The QR content is the URL text exactly as typed, without the company name.
                final String data = url.getText().toString();
                MultiFormatWriter writer = new MultiFormatWriter();
                try {
                    // On a WriterException the image keeps its previous bitmap, but capture and
                    // saving still go ahead.
                    BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    Bitmap bitmap = encoder.createBitmap(matrix);
                    qrImg.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                Date now = new Date();
                // The current local time, formatted to the second, names both files, so two saves
                // in the same second overwrite the earlier pair.
                CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);
                // Saved under Pictures/QRBarcode on the primary external storage.
                String path = Environment.getExternalStorageDirectory().toString()+ "/Pictures/QRBarcode/";
                File myDir = new File(path);
                File myDir1 = new File(path);
                // Make sure the Pictures directory exists.
                if(!myDir.exists()){
                    // mkdirs also creates Pictures if it is missing.
                    myDir.mkdirs();
                }
                if(!myDir1.exists()){
                    myDir1.mkdirs();
                }
                String fname = path+ stamp +".jpeg";
                File file = new File (fname);
                // The back file name adds "_2" to the stamp, so the two never collide.
                String fname1 = path+ stamp +"_2.jpeg";
                File file1 = new File (fname1);

                try {
                    // The QR code was set just above, so the front is drawn with the current URL.
                    // Each cache is turned off right after its bitmap is taken.
                    frontImageView.setDrawingCacheEnabled(true);
                    Bitmap finalBitmap = Bitmap.createBitmap(frontImageView.getDrawingCache());
                    frontImageView.setDrawingCacheEnabled(false);

                    backImageView.setDrawingCacheEnabled(true);
                    Bitmap finalBitmap1 = Bitmap.createBitmap(backImageView.getDrawingCache());
                    backImageView.setDrawingCacheEnabled(false);

                    try {
                        // If a stream cannot be opened, the toast and the path update are skipped;
                        // other errors, such as an IOException on write or close, go to the outer
                        // catch.
                        FileOutputStream out = new FileOutputStream(file);
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        FileOutputStream out1 = new FileOutputStream(file1);
                        finalBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                        out1.flush();
                        out1.close();
                        // Shown and set only after both writes succeeded.
                        Toast.makeText(this, "File Saved to "+file.toString(), Toast.LENGTH_SHORT).show();
                        sharePath1 = file.getPath();
                        sharePath2 = file1.getPath();
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    // Catches any other failure in capture or writing, such as a null drawing
                    // cache, and only prints it.
                    e.printStackTrace();
                }
            }else {
                // Both fields are filled but the URL fails the pattern, so nothing is written.
                Toast.makeText(this, "Please enter a valid URL", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps both paths as content URIs from the FileProvider with authority package name plus
     * .provider, and starts a send intent that carries both images.
     */
    private void share(String path1, String path2){
        File fileWithinMyDir1 = new File(path1);
        File fileWithinMyDir2 = new File(path2);

        ArrayList<Uri> path1Array = new ArrayList<>();
        Uri mainPath = null, mainPath1 = null;
        mainPath = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",fileWithinMyDir1);
        mainPath1 = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",fileWithinMyDir2);
        // The stream list holds the front first, then the back.
        path1Array.add(mainPath);
        path1Array.add(mainPath1);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,path1Array);
        startActivity(shareIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the cursors that save and share hide for the capture.
        url.setCursorVisible(true);
        companyName.setCursorVisible(true);
    }

    /**
     * Hides the keyboard and cursors, then captures one second later on the main thread's looper
     * so the card is drawn without them.
     */
    private void saveBusinessCard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // If no view has focus, getCurrentFocus is null and the keyboard step is skipped.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        url.setCursorVisible(false);
        companyName.setCursorVisible(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout frontImageView = frontImageContainer;
                ConstraintLayout backImageView = backImageContainer;
                takeScreenshot(frontImageView,backImageView);
                // The cursors are restored whether or not the capture wrote files.
                url.setCursorVisible(true);
                companyName.setCursorVisible(true);
            }
        },1000);
    }

    /**
     * Same steps as saveBusinessCard, then shares the pair of files just written.
     */
    private void shareBusinessCard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        url.setCursorVisible(false);
        companyName.setCursorVisible(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout frontImageView = frontImageContainer;
                ConstraintLayout backImageView = backImageContainer;
                takeScreenshot(frontImageView,backImageView);
                // Only share once the card images were actually written
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1, sharePath2);
                }
                url.setCursorVisible(true);
                companyName.setCursorVisible(true);
            }
        },1000);
    }

    private void requestStoragePermission() {
        // The explanation dialog appears only after an earlier denial that the platform says needs
        // a rationale; otherwise the request goes out directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // show dialog because user denied last time
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.storage_alert_layout,null);
            //Creating the instance of Dialog
            Dialog main_dialog = new Dialog(this,R.style.AlertDialogCustom);
            main_dialog.setContentView(view);
            Button no_bu = (Button) view.findViewById(R.id.no_button);
            Button yes_bu = (Button) view.findViewById(R.id.yes_button);
            no_bu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No request is made, so no save or share follows.
                    main_dialog.dismiss();
                }
            });
            yes_bu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_dialog.dismiss();
                    // The permission is requested only after the user agrees in the dialog.
                    ActivityCompat.requestPermissions(SixthCardDesign.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION);
                }
            });
            // The back button or a tap outside closes the dialog, the same as No.
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as from an interrupted request, falls into the denied branch.
        if (requestCode == STORAGE_PERMISSION) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant shares when the share button started the request, else saves.
                if (shareClicked) {
                    shareBusinessCard();
                    // Reset once the share has started, so a later grant from save saves.
                    shareClicked = false;
                } else {
                    saveBusinessCard();
                }
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
