/*
 * Lets the user type an email address, a subject and a body, encodes them as a mailto QR code on a
 * two-sided card, and saves or shares pictures of both sides. The save and share buttons first
 * check the storage permission. After a one-second pause, takeScreenshot draws the QR code,
 * captures the front and back containers and writes them as two JPEG files. The written paths are
 * kept in sharePath1 and sharePath2, which the text watcher clears, so share can resend the same
 * files until a field changes. When the permission is missing, requestStoragePermission asks for
 * it and onRequestPermissionsResult resumes the save or share that was waiting.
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

public class SeventhCardDesign extends AppCompatActivity {
    /**
     * Shows the QR code; its measured width and height set the size of the encoded bitmap.
     */
    ImageView qrImg;
    /**
     * All three must be non-empty before a card is captured; together they form the mailto text in
     * the QR code.
     */
    EditText subject, body, email;
    Button share, save;
    /**
     * Both paths stay "no" until takeScreenshot has written the two files, and return to "no" when
     * a field is edited; the share button uses this sentinel to decide whether to capture first or
     * reuse the existing files.
     */
    String sharePath1 = "no",sharePath2 = "no";
    /**
     * Set when share asked for the permission, so a grant shares instead of only saving.
     */
    boolean shareClicked = false;
    /**
     * The two views whose drawn content becomes the front and back image files.
     */
    ConstraintLayout frontImageContainer, backImageContainer;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private int STORAGE_PERMISSION = 2;
    /**
     * Two banner ad views, each loaded with its own request in onCreate.
     */
    private AdView mAdView, mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seventh_card_design);
        qrImg = findViewById(R.id.qrImg);
        subject = findViewById(R.id.subject);
        body = findViewById(R.id.body);
        email = findViewById(R.id.email);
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
                // afterTextChanged runs on every change to any of the three fields, so a single
                // keystroke clears both paths.
                sharePath1 = "no";
                sharePath2 = "no";
            }
        };
        // One watcher object serves all three fields, since each of them only needs to clear the
        // same two paths.
        subject.addTextChangedListener(fieldEdited);
        body.addTextChangedListener(fieldEdited);
        email.addTextChangedListener(fieldEdited);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either side has not been captured since the last edit, capture both before
                // sharing; otherwise the files already on disk are reused.
                if (sharePath1.equals("no") || sharePath2.equals("no")){
                    // Before Android 6.0 the storage permission is granted at install time, so no
                    // runtime check is made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SeventhCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareBusinessCard();
                        }else {
                            // Remembered so that onRequestPermissionsResult shares rather than
                            // saves once the user grants the permission.
                            shareClicked = true;
                            requestStoragePermission();
                        }
                    }else {
                        shareBusinessCard();
                    }
                }else {
                    // Sends the files from the last capture again, with no new screenshot and no
                    // new write.
                    share(sharePath1, sharePath2);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save always captures and writes new files, even when the card has not changed
                // since the last capture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SeventhCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    }else {
                        // Only the share button sets shareClicked; this path leaves it as it is.
                        requestStoragePermission();
                    }
                }else {
                    saveBusinessCard();
                }
            }
        });
        // Loads the two banners; each AdView gets its own request built with default settings.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1 = findViewById(R.id.adView2);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
    }
    /**
     * Works only when all three fields hold text; otherwise it shows a toast and leaves the paths
     * as they are.
     */
    private void takeScreenshot(View frontImageView, View backImageView) {
        if (subject.getText() != null  && !subject.getText().toString().equals("") &&
                body.getText() != null && !body.getText().toString().equals("") && email.getText() != null
                && !email.getText().toString().equals("")){
            // The matrix is encoded at the view's measured size, and the bitmap built from it has
            // that same size.
            int width = qrImg.getMeasuredWidth();
            int height = qrImg.getMeasuredHeight();
            final String data = "MAILTO:"+email.getText().toString()+"?subject="+subject.getText().toString()+
                    "&body="+body.getText().toString();

            if (data.length() > 0) {
                MultiFormatWriter writer = new MultiFormatWriter();
                try {
                    // On a WriterException the trace is printed and the image view keeps its
                    // previous bitmap, but the card is still captured and saved.
                    BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    Bitmap bitmap = encoder.createBitmap(matrix);
                    qrImg.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            Date now = new Date();
            // Formats the current local time as year-month-day_hour-minute-second; this stamp
            // names both files.
            CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);
            // The files go under Pictures/QRBarcode on the primary external storage, the location
            // the storage permission is requested for.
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
            // File names come from the date and time, so two captures within the same second
            // share a name and overwrite each other.
            String fname = path+ stamp +".jpeg";
            File file = new File (fname);
            // The back image name adds "_2", so it always differs from the front file even
            // within the same second.
            String fname1 = path+ stamp +"_2.jpeg";
            File file1 = new File (fname1);

            try {
                // The QR bitmap was set just above, so the container is drawn with the code for
                // the current fields. The cache is turned off again right after the bitmap is
                // taken.
                frontImageView.setDrawingCacheEnabled(true);
                Bitmap finalBitmap = Bitmap.createBitmap(frontImageView.getDrawingCache());
                frontImageView.setDrawingCacheEnabled(false);

                backImageView.setDrawingCacheEnabled(true);
                Bitmap finalBitmap1 = Bitmap.createBitmap(backImageView.getDrawingCache());
                backImageView.setDrawingCacheEnabled(false);

                try {
                    // The front file is written first. If either stream cannot be opened, the
                    // inner catch prints the error and skips the toast and the path update. Other
                    // failures, such as an IOException on write or close, reach the outer catch.
                    FileOutputStream out = new FileOutputStream(file);
                    // 100 is the highest quality value that compress accepts.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    FileOutputStream out1 = new FileOutputStream(file1);
                    finalBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                    out1.flush();
                    out1.close();
                    // Shown and set only after both writes succeeded, so a failed write leaves
                    // the paths as they were.
                    Toast.makeText(this, "File Saved to "+file.toString(), Toast.LENGTH_SHORT).show();
                    sharePath1 = file.getPath();
                    sharePath2 = file1.getPath();
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                // Catches any other failure in capture or writing, such as a null drawing cache,
                // and only prints it.
                e.printStackTrace();
            }
        }else {
            // Reached when any field is empty; no file is written.
            Toast.makeText(this, "Please fill out the required field", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns both file paths into content URIs through the FileProvider whose authority is the
     * package name plus .provider, and starts a send intent that carries both images.
     */
    private void share(String path1, String path2){
        File fileWithinMyDir1 = new File(path1);
        File fileWithinMyDir2 = new File(path2);

        ArrayList<Uri> path1Array = new ArrayList<>();
        Uri mainPath = null, mainPath1 = null;
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, and that exception is not caught here.
        mainPath = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",fileWithinMyDir1);
        mainPath1 = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",fileWithinMyDir2);
        // The front comes first, then the back; this is the order of the stream list the receiving
        // app gets.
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
        // Turns the cursors back on, since save and share hide them during capture.
        subject.setCursorVisible(true);
        body.setCursorVisible(true);
        email.setCursorVisible(true);
    }

    /**
     * Hides the keyboard and the cursors, then captures one second later so the card is drawn
     * without them.
     */
    private void saveBusinessCard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and the keyboard step is then skipped.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        subject.setCursorVisible(false);
        email.setCursorVisible(false);
        body.setCursorVisible(false);
        // A Handler built with no looper argument uses the calling thread's looper, here the main
        // thread, so takeScreenshot runs where views may be drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout frontImageView = frontImageContainer;
                ConstraintLayout backImageView = backImageContainer;
                takeScreenshot(frontImageView,backImageView);
                // The cursors come back even when takeScreenshot stopped at an empty field.
                subject.setCursorVisible(true);
                email.setCursorVisible(true);
                body.setCursorVisible(true);
            }
        },1000);
    }

    /**
     * Follows the same steps as saveBusinessCard, then shares the files that were just written.
     */
    private void shareBusinessCard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        subject.setCursorVisible(false);
        email.setCursorVisible(false);
        body.setCursorVisible(false);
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
                subject.setCursorVisible(true);
                email.setCursorVisible(true);
                body.setCursorVisible(true);
            }
        },1000);
    }

    /**
     * Shows the app's own explanation dialog when the platform reports that a rationale is due,
     * which is after an earlier denial; otherwise it asks straight away.
     */
    private void requestStoragePermission() {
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
                    // Closing the dialog without asking means onRequestPermissionsResult is not
                    // called, so nothing is saved or shared.
                    main_dialog.dismiss();
                }
            });
            yes_bu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_dialog.dismiss();
                    // The permission is requested only after the user agrees in the dialog.
                    ActivityCompat.requestPermissions(SeventhCardDesign.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION);
                }
            });
            // The back button or a tap outside also closes the dialog, with the same effect as No.
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request was interrupted, and the length check treats
        // that as a denial.
        if (requestCode == STORAGE_PERMISSION) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant this shares when the request came from the share button, else
                // saves.
                if (shareClicked) {
                    shareBusinessCard();
                    // Cleared once the share has been started, so a later grant from the save
                    // button saves.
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
