/*
 * Lets the user fill in seven contact fields on a two-sided business card, then renders both card
 * sides to JPEG files and can hand them to another app. The save and share buttons each check
 * storage permission first, then hide the keyboard and text cursors. After a one-second delay they
 * call takeScreenshot, which builds a vCard 3.0 text from the fields, draws it as a QR code into
 * qrImg, and writes the front and back containers to two files. The two sharePath fields are the
 * shared state: takeScreenshot sets them to the written paths, any text edit resets them to "no",
 * and share reuses them in between. A permission grant arriving in onRequestPermissionsResult
 * resumes either save or share, chosen by shareClicked.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.appcompat.widget.Toolbar;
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

public class SecondCardDesign extends AppCompatActivity {
    /**
     * The seven inputs whose text goes into the vCard; checkAllFieldsFilled requires each of them
     * to be non-empty before anything is drawn or written.
     */
    EditText phone,email,website,name,designation,address,organization;
    /**
     * Receives the generated QR bitmap; its measured size at capture time sets the size requested
     * from the encoder, so it must already be laid out.
     */
    ImageView qrImg;
    /**
     * The two card sides rendered to separate files: the front to the timestamp name, the back to
     * the same name with "_2".
     */
    ConstraintLayout backImageContainer,frontImageContainer;
    /**
     * "no" marks that no capture has been written yet, or that a field was edited since; both
     * paths change together only after both images are written.
     */
    String sharePath1="no";
            String sharePath2 ="no";
    // Set when share asked for the permission, so a grant shares instead of only saving.
    boolean shareClicked = false;

    Button save,share;

    private AdView mAdView;

    /**
     * vCard lines are joined with the system line separator rather than a fixed character pair.
     */
    public static final String NEW_LINE =
            System.getProperty("line.separator");
    private AdView mAdView1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int STORAGE_PERMISSION =2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_card_design);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        phone = (EditText)findViewById(R.id.phone);
        email = (EditText)findViewById(R.id.email);
        website = (EditText)findViewById(R.id.website);
        name = (EditText)findViewById(R.id.name);
        designation = (EditText)findViewById(R.id.designation);
        address = (EditText)findViewById(R.id.address);
        organization = (EditText)findViewById(R.id.organization);
        qrImg = (ImageView)findViewById(R.id.qrImg);
        share=(Button) findViewById(R.id.share);
        save=(Button) findViewById(R.id.save);

        frontImageContainer = (ConstraintLayout)findViewById(R.id.frontImageContainer);


        backImageContainer = (ConstraintLayout)findViewById(R.id.backImageContainer);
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
        // One watcher instance serves all seven fields, so a change in any of them clears both
        // paths.
        phone.addTextChangedListener(fieldEdited);
        email.addTextChangedListener(fieldEdited);
        website.addTextChangedListener(fieldEdited);
        name.addTextChangedListener(fieldEdited);
        designation.addTextChangedListener(fieldEdited);
        address.addTextChangedListener(fieldEdited);
        organization.addTextChangedListener(fieldEdited);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While either path is still "no", pressing share first captures and writes the
                // card, which needs storage permission on API 23 and above; after that, until a
                // field is edited, share sends the existing files without capturing again.
                if (sharePath1.equals("no") || sharePath2.equals("no")) {
                    // Below API 23 storage permission is granted at install, so the runtime check
                    // is skipped and the capture starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SecondCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            shareBusinessCard();
                        } else {
                            shareClicked = true;
                            requestStoragePermission();
                        }
                    } else {
                        shareBusinessCard();
                    }
                }else{
                    share(sharePath1,sharePath2);
                }
            }
        });

        // Unlike share, save always captures anew, and it does not set shareClicked, so a grant
        // that follows a request from here ends in a save.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SecondCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveBusinessCard();
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    saveBusinessCard();
                }
            }
        });


        // Each banner gets its own request, and loading starts as soon as the activity is created.
        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView1 =  findViewById(R.id.adView2);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);




    }

    /**
     * Runs on the main thread from the delayed Runnable. When any field is empty it only shows a
     * toast and leaves both paths unchanged; otherwise it refreshes qrImg first, then renders the
     * two views and writes them.
     */
    private void takeScreenshot(View view,View view2) {
        if(checkAllFieldsFilled()){
            // With name "A" and phone "1", the result is BEGIN:VCARD, VERSION:3.0, FN:A, ORG:,
            // TITLE:, ADR:, TEL;CELL:1, EMAIL;WORK;INTERNET:, URL:, END:VCARD, each on its own
            // line, with the other values filled in as typed; field text is appended without any
            // escaping.
            String card = "BEGIN:VCARD";
            card += NEW_LINE + "VERSION:3.0";
            card += NEW_LINE + "FN:" + name.getText().toString();
            card += NEW_LINE + "ORG:" + organization.getText().toString();
            card += NEW_LINE + "TITLE:" + designation.getText().toString();
            card += NEW_LINE + "ADR:" + address.getText().toString();
            card += NEW_LINE + "TEL;CELL:" + phone.getText().toString();
            card += NEW_LINE + "EMAIL;WORK;INTERNET:" + email.getText().toString();
            card += NEW_LINE + "URL:" + website.getText().toString();

            card += NEW_LINE + "END:VCARD";

            // The encoder is asked for a matrix of the image view's measured pixel size.
            int qrCodeWidth = qrImg.getMeasuredWidth();
            int qrCodeHeight = qrImg.getMeasuredHeight();
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(card, BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeHeight);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                qrImg.setImageBitmap(bitmap);

            } catch (WriterException e) {
                e.printStackTrace();
            }



            Date date = new Date();
            // The pattern uses dashes and an underscore instead of colons, so the stamp can be
            // used in a file name.
            CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date);

            // Files go to Pictures/QRBarcode under the primary external storage root; share later
            // turns these paths into content URIs through the FileProvider.
            String pathFolder = Environment.getExternalStorageDirectory().toString() + "/Pictures/QRBarcode/";

            File path = new File(pathFolder);
            File path1 = new File(pathFolder);

            // If the folder cannot be created, the FileOutputStream below throws
            // FileNotFoundException, which is caught and logged.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!path1.exists()) {
                path1.mkdirs();
            }

            // The file name is the local date and time; the back image's name adds "_2", so the
            // two files never share a name within one capture.
            String filePath = pathFolder + stamp + ".jpeg";
            File file = new File(filePath);
            File file1 = new File(pathFolder + stamp + "_2.jpeg");

            try {
                // Each view's bitmap is taken while its drawing cache is on, and the cache is
                // switched off again before the next view is drawn.
                view.setDrawingCacheEnabled(true);
                Bitmap bm1 = Bitmap.createBitmap(view.getDrawingCache());

                view.setDrawingCacheEnabled(false);
                view2.setDrawingCacheEnabled(true);
                Bitmap bm2 = Bitmap.createBitmap(view2.getDrawingCache());

                view2.setDrawingCacheEnabled(false);

                try {
                    FileOutputStream fOutputStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality setting; the front is written and
                    // closed before the back file is opened.
                    bm1.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();
                    FileOutputStream fOutputStream2 = new FileOutputStream(file1);
                    bm2.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream2);
                    fOutputStream2.flush();
                    fOutputStream2.close();
                    // Only after both writes succeeded; any failure leaves the paths as they were.
                    Toast.makeText(this, "File Saved to " + file.toString(), Toast.LENGTH_SHORT).show();
                    sharePath1= file.getPath();
                    sharePath2= file1.getPath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }}else{
            // Nothing is written in this case, so a share that called this method finds the paths
            // still "no" and sends nothing.
            Toast.makeText(this, "Please fill out the required field", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one. Only the exact empty
     * string fails, so text made of spaces alone counts as filled.
     */
    private boolean checkAllFieldsFilled() {
        boolean checkAll = true;
        if (name.getText() == null || name.getText().toString().equals("")){
            checkAll = false;
        } else if (designation.getText() == null || designation.getText().toString().equals("")){
            checkAll = false;
        } else if (address.getText() == null || address.getText().toString().equals("")){
            checkAll = false;
        } else if (phone.getText() == null || phone.getText().toString().equals("")){
            checkAll = false;
        } else if (email.getText() == null || email.getText().toString().equals("")){
            checkAll = false;
        } else if (website.getText() == null || website.getText().toString().equals("")){
            checkAll = false;
        } else if (organization.getText() == null || organization.getText().toString().equals("")){
            checkAll = false;
        }

        return checkAll;
    }

    /**
     * Both files are turned into content URIs by the FileProvider registered under the package
     * name plus ".provider" and sent together in one ACTION_SEND_MULTIPLE intent with a generic
     * image type. getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private void share(String path,String path2) {

        File file = new File(path);
        File file2 = new File(path2);
        ArrayList<Uri> arrayList = new ArrayList<Uri>();
        Uri screenshotUri1 = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName()+".provider",file);
        Uri screenshotUri2 = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName()+".provider",file2);
        arrayList.add(screenshotUri1);
        arrayList.add(screenshotUri2);
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        phone.setCursorVisible(true);
        email.setCursorVisible(true);
        website.setCursorVisible(true);
        name.setCursorVisible(true);
        designation.setCursorVisible(true);
        address.setCursorVisible(true);
        organization.setCursorVisible(true);
    }
    /**
     * Hides the keyboard and the text cursors so neither appears in the rendered images, waits one
     * second on the main thread, captures, and then shows the cursors again.
     */
    private void saveBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, since
        // its window token is needed.
        if (imm != null) { if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        }
        // Hidden cursors keep the blinking caret out of the captured card images.
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);
        organization.setCursorVisible(false);

        // set delay to make sure keyboard has been dismissed
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ConstraintLayout view = frontImageContainer;
                ConstraintLayout view2 = backImageContainer;
                takeScreenshot(view,view2);
                phone.setCursorVisible(true);
                email.setCursorVisible(true);
                website.setCursorVisible(true);
                name.setCursorVisible(true);
                designation.setCursorVisible(true);
                address.setCursorVisible(true);
                organization.setCursorVisible(true);
            }
        },  1000);
    }
    /**
     * Follows the same capture sequence as saveBusinessCard, then shares only if takeScreenshot
     * set both paths. When a field is empty or a write fails, no share intent is started.
     */
    private void shareBusinessCard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) { if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        }
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);
        organization.setCursorVisible(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ConstraintLayout view = frontImageContainer;
                ConstraintLayout view2= backImageContainer;
                takeScreenshot(view,view2);
                // takeScreenshot runs synchronously inside this Runnable, so the paths already
                // hold their final values when they are checked.
                if (!sharePath1.equals("no") && !sharePath2.equals("no")) {
                    share(sharePath1,sharePath2);
                }
                phone.setCursorVisible(true);
                email.setCursorVisible(true);
                website.setCursorVisible(true);
                name.setCursorVisible(true);
                designation.setCursorVisible(true);
                address.setCursorVisible(true);
                organization.setCursorVisible(true);
            }
        },  1000);
    }

    /**
     * When the platform reports that a rationale should be shown, which happens after an earlier
     * denial, a custom dialog appears first. Only its yes button leads to the system request; the
     * no button, a cancel or a tap outside ends the flow with no permission callback.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          LayoutInflater inflater = LayoutInflater.from(this);
          // Inflated without a parent because the view becomes the dialog's whole content; the
          // lint warning about that is suppressed.
          @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.storage_alert_layout, null);

          final Dialog dialog = new Dialog(this,R.style.AlertDialogCustom);
            dialog.setContentView(alertLayout);

          Button no_button = alertLayout.findViewById(R.id.no_button);
          Button yes_button = alertLayout.findViewById(R.id.yes_button);
          no_button.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  dialog.dismiss();
              }
          });
          yes_button.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  dialog.dismiss();
                  ActivityCompat.requestPermissions(SecondCardDesign.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
              }
          });
            // Back and outside taps close the dialog the same way the no button does, without
            // requesting the permission.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // Without a rationale the system dialog is requested directly. If the user earlier
            // chose not to be asked again, the result can come back as a denial without any
            // prompt.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant shares when the request came from the share button, else saves. An empty
        // result array, as happens when the request is interrupted, is treated as a denial.
        if (requestCode == STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (shareClicked) {
                    shareBusinessCard();
                    // Cleared after shareBusinessCard has posted its delayed capture, so a later
                    // grant that came from the save button saves instead of sharing.
                    shareClicked = false;
                } else {
                    saveBusinessCard();
                }
            } else {
                // Only a toast is shown, and neither save nor share runs.
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
