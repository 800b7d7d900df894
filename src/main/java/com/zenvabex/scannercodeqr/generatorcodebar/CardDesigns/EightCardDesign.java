/*
 * An activity for a two-sided card holding a name and a URL, which it saves as two JPEG snapshots
 * and can share. The save and share buttons check the storage permission on API 23 and above and
 * ask for it when needed. onRequestPermissionsResult then resumes sharing or saving according to
 * shareClicked. Both paths hide the keyboard and cursors and, after a one-second delay, call
 * takeScreenshot. That method checks the fields, draws a QR code of the URL into qrImg and writes
 * the front and back containers to Pictures/QRBarcode. The written paths are kept in sharePath1
 * and sharePath2 for share(), and an edit to either field resets them to "no".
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
import android.text.format.DateFormat;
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

public class EightCardDesign extends AppCompatActivity {
    
    /**
     * Gets a newly drawn QR code of the URL field each time takeScreenshot passes its checks.
     */
    ImageView qrImg;
    EditText name, url;
    Button save, share;
    /**
     * The two card faces, each written to its own JPEG: the front to the plain-stamp file and the
     * back to the "_2" file.
     */
    ConstraintLayout backImageContainer, frontImageContainer;
    
    /**
     * "no" marks that no snapshot has been saved yet, or that a field was edited since; both paths
     * must differ from "no" before share() is called directly.
     */
    String sharePath1 = "no";
    String sharePath2 = "no";
    // Set when share asked for the permission, so a grant shares instead of only saving.
    boolean shareClicked = false;
    
    private AdView mAdView;
    private AdView mAdView1;
    
    
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int STORAGE_PERMISSION=2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_card_design);
        
        url = findViewById(R.id.url);
        name = findViewById(R.id.name);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        qrImg = findViewById(R.id.qrImg);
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
        // One watcher serves both fields, so an edit to either one resets both paths together.
        url.addTextChangedListener(fieldEdited);
        name.addTextChangedListener(fieldEdited);
        
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "no" path means a new capture is needed before sharing. Below API 23 (M) the
                // storage permission is granted at install, so no runtime check is made there.
                if (sharePath1.equals("no") || sharePath2.equals("no")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                EightCardDesign.this,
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
                    // Snapshots from an earlier save, with no field edited since, are shared again
                    // as they are, without being re-rendered.
                    share(sharePath1, sharePath2);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save captures again even when both share paths are already set, so every save
                // writes a new pair of files unless it falls in the same second as the last one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            EightCardDesign.this,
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
     * Checks the fields and redraws the QR from the URL, then writes both faces as JPEGs. Only
     * when both writes succeed does it record their paths for share().
     */
    private void takeScreenshot(final View front, final View back) {
        // An empty name or URL ends the method with no message and no capture, and the share paths
        // keep their current values.
        if (url.getText() == null || name.getText() == null || name.getText().toString().equals("") || url.getText().toString().equals("")) {
        
        } else {
            // matches() needs the whole URL text to fit Patterns.WEB_URL, not just part of it. A
            // failure only shows the toast, and nothing is drawn or written.
            if (!Patterns.WEB_URL.matcher(url.getText().toString()).matches()) {
                Toast.makeText(EightCardDesign.this, "Please enter a valid URL", Toast.LENGTH_SHORT).show();
            } else {
                // The QR is encoded at the ImageView's measured size, read at capture time after
                // layout, so the code's pixels match the view's size.
                int qrw = qrImg.getMeasuredWidth();
                int qrh = qrImg.getMeasuredHeight();
                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                String text2Qr = url.getText().toString();
                try {
                    BitMatrix bitMatrix = multiFormatWriter.encode(text2Qr, BarcodeFormat.QR_CODE, qrw, qrh);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    qrImg.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            
                Date date = new Date();
                // HH is the 24-hour hour, so morning and afternoon saves get different names. The
                // stamp has no milliseconds, so a second is the finest step between names.
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date);
                String folderName = "/Pictures/QRBarcode/";
                // Files go under the shared external storage root. mkdirs also creates missing
                // parent folders; if it cannot, the FileOutputStream below throws
                // FileNotFoundException, which is caught.
                String filePath = Environment.getExternalStorageDirectory().toString() + folderName;
                File dirPath1 = new File(filePath);
                File dirPath2 = new File(filePath);
                if (!dirPath1.exists()) dirPath1.mkdirs();
                if (!dirPath2.exists()) dirPath2.mkdirs();
                // The name comes from the date and time, so two saves in the same second write
                // to the same file.
                String fPath1 = filePath + stamp + ".jpeg";
                File imageFile1 = new File(fPath1);
                // The second name is the same stamp with "_2".
                String fPath2 = filePath + stamp + "_2.jpeg";
                File imageFile2 = new File(fPath2);
                try {
                    // Each cache bitmap is copied with createBitmap before its cache is switched
                    // off, because switching it off destroys the cached bitmap the copy is made
                    // from.
                    front.setDrawingCacheEnabled(true);
                    Bitmap bm1 = Bitmap.createBitmap(front.getDrawingCache());
                    front.setDrawingCacheEnabled(false);
                    back.setDrawingCacheEnabled(true);
                    Bitmap bm2 = Bitmap.createBitmap(back.getDrawingCache());
                    back.setDrawingCacheEnabled(false);
                

                
                
                    try {
                        // Quality 100 is the highest JPEG quality. The front file is written and
                        // closed before the back file is opened, so a failure on the back leaves
                        // only the front file on disk.
                        FileOutputStream fos1 = new FileOutputStream(imageFile1);
                        bm1.compress(Bitmap.CompressFormat.JPEG, 100, fos1);
                        fos1.flush();
                        fos1.close();
                        FileOutputStream fos2 = new FileOutputStream(imageFile2);
                        bm2.compress(Bitmap.CompressFormat.JPEG, 100, fos2);
                        fos2.flush();
                        fos2.close();
                        // Shown and set only after both writes succeeded.
                        Toast.makeText(EightCardDesign.this, "File Saved to " + imageFile1.toString(), Toast.LENGTH_SHORT).show();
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
    }
    
    /**
     * Wraps both saved files as content URIs and sends them together in one ACTION_SEND_MULTIPLE
     * intent, front first and back second.
     */
    private void share(String sharePath1, String sharePath2) {
       
        File imageFile1 = new File(sharePath1);
        File imageFile2 = new File(sharePath2);
        // getUriForFile needs a FileProvider whose authority is the package name plus ".provider"
        // and whose paths cover the QRBarcode folder. Otherwise it throws
        // IllegalArgumentException.
        Uri uri1 = FileProvider.getUriForFile(
                EightCardDesign.this,
                getApplicationContext().getPackageName() + ".provider",
                imageFile1);
        Uri uri2 = FileProvider.getUriForFile(
                EightCardDesign.this,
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
    
    @Override
    protected void onResume() {
        super.onResume();
        // Cursors are switched off before a capture so they stay out of the snapshot. Coming back
        // to this activity, for example from the share target, shows them again.
        url.setCursorVisible(true);
        name.setCursorVisible(true);
    }
    
    private void requestStoragePermission() {
        // The rationale check is true after an earlier denial without "don't ask again". In that
        // case the custom dialog appears first, and only its yes button goes on to request the
        // permission.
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
                    ActivityCompat.requestPermissions(EightCardDesign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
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
            ActivityCompat.requestPermissions(EightCardDesign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On grant this shares if the request started from Share, else saves.
        if (requestCode == STORAGE_PERMISSION) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //PERMISSION_GRANTED : Sharing or saving the card
                if (shareClicked) {
                    shareBusinessCard();
                    // The flag is cleared only after the share is scheduled, so a later grant from
                    // the save button saves instead.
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
    //======================================================================
    //============== Function To Save Business Card ========================
    //======================================================================
    private void saveBusinessCard() {
        // The keyboard can be hidden only when some view has focus, because hiding needs that
        // view's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        url.setCursorVisible(false);
        name.setCursorVisible(false);
        // The capture is posted 1000 ms later on this thread's looper, giving the keyboard-hide
        // and any relayout time to finish first. On this save path the cursors stay off until
        // onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View front = frontImageContainer;
                View back = backImageContainer;
                takeScreenshot(front, back);
            }
        }, 1000);
    }
    //======================================================================
    //============== Function To Share Business Card ========================
    //======================================================================
    private void shareBusinessCard() {
        // Prepares the screen the same way as saveBusinessCard. Its delayed task then also shares
        // the files and turns the cursors back on itself.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        url.setCursorVisible(false);
        name.setCursorVisible(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View front = frontImageContainer;
                View back = backImageContainer;
                // takeScreenshot runs synchronously, so by the check below both paths hold the new
                // files on success, or keep their earlier values on failure.
                takeScreenshot(front, back);
                // nothing to share if the card could not be saved
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1, sharePath2);
                }
                url.setCursorVisible(true);
                name.setCursorVisible(true);
            }
        }, 1000);
    }
}
