/*
 * Lets the user type six contact fields, encodes them as a vCard 3.0 QR code, and captures the
 * front and back card layouts as two JPEG files that can be saved or shared. Both buttons pass
 * through a storage-permission check; once it is held, the save or share routine hides the
 * keyboard and cursors, waits one second, then captures. A capture requires all six fields to be
 * non-empty, then draws the QR, writes both images under Pictures/QRBarcode on external storage,
 * and records their paths in sharePath1 and sharePath2. Sharing sends those two files together
 * through a FileProvider, and editing any field clears the recorded paths so older images are not
 * reused.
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

public class ThirdCardDesign extends AppCompatActivity {
  /**
   * Platform line separator, read once at class load and placed after each vCard property line.
   */
  public static final String NEW_LINE = System.getProperty("line.separator");
  ImageView qrImg;
  EditText phone,email,website,name,designation,address;
  Button share,save;
  /**
   * The literal "no" means no captured file yet; any other value is a file path written by
   * takeScreenshot. Both are compared with equals, so neither may become null.
   */
  String sharePath1="no",sharePath2="no";
  // Set when share asked for the permission, so a grant shares instead of only saving.
  boolean shareClicked = false;
  ConstraintLayout frontImageContainer,backImageContainer;
  /**
   * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it only
   * has to agree between those two places.
   */
  private int STORAGE_PERMISSION = 2;



    private  AdView mAdView;
    private  AdView mAdView1;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_third_card_design);
      qrImg=(ImageView)findViewById(R.id.qrImg);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
      phone=(EditText)findViewById(R.id.phone);
      email=(EditText)findViewById(R.id.email);
      website=(EditText)findViewById(R.id.website);
      name=(EditText)findViewById(R.id.name);
      designation=(EditText)findViewById(R.id.designation);
      address=(EditText)findViewById(R.id.address);
      share=(Button)findViewById(R.id.share);
      save=(Button)findViewById(R.id.save);
      frontImageContainer=(ConstraintLayout)findViewById(R.id.frontImageContainer);
      backImageContainer=(ConstraintLayout)findViewById(R.id.backImageContainer);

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
              // Fires after every change to any of the six fields; both paths are reset together
              // so the share check never sees one old file paired with one new one.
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

    //set click listner on button
      share.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // The two paths stay "no" until a capture has written both images, and return to
              // "no" when a field is edited. While both are set, sharing reuses those files and
              // does not capture again.
              if(!sharePath1.equals("no") && !sharePath2.equals("no"))
              {
                  share(sharePath1,sharePath2);
              }
              else
              {



                  // Runtime permission checks exist only from API 23 (M); below that the
                  // install-time grant applies and the capture runs directly.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      if (ContextCompat.checkSelfPermission(ThirdCardDesign.this,
                              android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                              == PackageManager.PERMISSION_GRANTED) {
                          shareBusinessCard();
                      }


                      else
                      {
                          shareClicked = true;
                          requestStoragePermission();
                      }
                  } else {

                      shareBusinessCard();

                  }


              }
          }
      });
      // Save never sets shareClicked, and unlike share it captures anew on every click instead of
      // reusing stored paths.
      save.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {



              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  if (ContextCompat.checkSelfPermission(ThirdCardDesign.this,
                          android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                          == PackageManager.PERMISSION_GRANTED) {
                      saveBusinessCard();
                  }


                  else
                  {
                      requestStoragePermission();
                  }
              } else {

                  saveBusinessCard();

              }

          }
      });

      //banner ad
      mAdView = (AdView) findViewById(R.id.adView);
      // Each banner gets its own request built with default settings.
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);

      mAdView1 = (AdView) findViewById(R.id.adView2);
      AdRequest adRequest1= new AdRequest.Builder().build();
      mAdView1.loadAd(adRequest1);
  }

    /**
     * Validates the fields, redraws the QR from them, then captures both views to timestamped
     * JPEGs and stores their paths. When any field is empty it only shows a toast, and the paths
     * keep their previous values.
     */
    private void takeScreenshot(View frontView,View backView) {







        if (checkAllFieldsFilled()) {

            // vCard text is built line by line with field text inserted as typed, with no
            // escaping; for example a name of Ann yields the line FN:Ann.
            String VCardBody = ("BEGIN:VCARD" + NEW_LINE
                    + "VERSION:3.0" + NEW_LINE);
            //NAME
            VCardBody += "FN:" + name.getText().toString() + NEW_LINE;
            //job title
            VCardBody += "TITLE:" + designation.getText().toString() + NEW_LINE;

            //address
            VCardBody += "ADR:" + address.getText().toString()+NEW_LINE;

            //cell(phone)
            VCardBody += "TEL;CELL:" + phone.getText().toString()+NEW_LINE;


            //email
            VCardBody += "EMAIL;WORK;INTERNET:" + email.getText().toString()+NEW_LINE;



            //url
            VCardBody += "URL:" + website.getText().toString()+NEW_LINE;

            VCardBody += "END:VCARD";
            //encode the vCard as a QR code image sized to the image view
            int width = qrImg.getMeasuredWidth();
            // Measured size is the view's size from its last layout, so the QR matrix is generated
            // to fill exactly that pixel area.
            int height = qrImg.getMeasuredHeight();
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                // A WriterException is only logged; the capture below still proceeds with whatever
                // image the view showed before.
                BitMatrix matrix = writer.encode(VCardBody, BarcodeFormat.QR_CODE,width, height);
                BarcodeEncoder encoder = new BarcodeEncoder();
                Bitmap bitmap = encoder.createBitmap(matrix);
                qrImg.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }


            //SAVE IT
            Date now = new Date();
            // HH is the 24-hour clock, so a morning and an evening save at the same clock reading
            // get different names.
            CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

            // The folder sits under the root of shared external storage, which is why write
            // permission is obtained before any capture.
            String directoryPath = android.os.Environment.getExternalStorageDirectory().toString() + "/Pictures/QRBarcode/";
            File directory= new File(directoryPath);
            String mPath1;
            String mPath2;

            //to check whether directry already exist or not
            File sameDirectory= new File(directoryPath);

            // create directory if it doesn't exits
            if (!directory.exists())
            {
                // mkdirs also creates a missing Pictures parent; its result is ignored, so a
                // failed creation shows up later as a FileNotFoundException when the file is
                // opened.
                directory.mkdirs();
            }


            //to check whether directry already exist or not
            if (!sameDirectory.exists())
            {
                sameDirectory.mkdirs();
            }

            // The file name is the local date and time, for example ".../QRBarcode/" +
            // "2024-01-02_15-30-45.jpeg". Two saves within the same second produce the same name.
            mPath1 = directoryPath  + stamp + ".jpeg";
            File imageFile1 = new File(mPath1);


            //to create a second path
            mPath2 = directoryPath + stamp + "_2.jpeg";
            // The back image reuses the same stamp with a "_2" suffix, so the pair sits side by
            // side in the folder.
            File imageFile2 = new File(mPath2);
            // to take screenshot and save it
            //views need to convert (Front And Back)
            try
            {
                // The drawing cache holds the view rendered as a bitmap, so this reads what the
                // view shows right now, including the QR set above; the cache is turned off again
                // right after each read.
                frontView.setDrawingCacheEnabled(true);
                Bitmap frontBitmap = Bitmap.createBitmap(frontView.getDrawingCache());
                frontView.setDrawingCacheEnabled(false);


                backView.setDrawingCacheEnabled(true);
                Bitmap backBitmap = Bitmap.createBitmap(backView.getDrawingCache());
                backView.setDrawingCacheEnabled(false);



                FileOutputStream outputStreamFrontImage = null;
                FileOutputStream outputStreamBackImage = null;

                // This inner catch handles only FileNotFoundException; other IO failures from
                // compress, flush or close fall through to the outer catch, and in either case the
                // user sees no message.
                try {
                    outputStreamFrontImage = new FileOutputStream(imageFile1);
                    frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamFrontImage);
                    outputStreamFrontImage.flush();
                    outputStreamFrontImage.close();



                    // The back file is opened only after the front one is closed, so a failure
                    // here leaves the front JPEG on disk while the paths stay unrecorded.
                    outputStreamBackImage = new FileOutputStream(imageFile2);
                    backBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamBackImage);
                    outputStreamBackImage.flush();
                    outputStreamBackImage.close();

                    // Only after both writes succeeded, so a failure leaves the paths as they were.
                    Toast.makeText(this, "File Saved to "+imageFile1.toString(), Toast.LENGTH_SHORT).show();
                    //for sharing purpose
                    sharePath1=imageFile1.getPath();
                    sharePath2=imageFile2.getPath();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, "Please fill out the required field", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when all six fields hold at least one character; nothing is trimmed, so a
     * field containing only spaces counts as filled.
     */
    private boolean checkAllFieldsFilled()
    {

        if( name.getText()!=null && !name.getText().toString().equals("") &&
                designation.getText()!=null && !designation.getText().toString().equals("") &&
                address.getText()!=null && !address.getText().toString().equals("") &&
                phone.getText()!=null && !phone.getText().toString().equals("") &&
                email.getText()!=null && !email.getText().toString().equals("") &&
                website.getText()!=null && !website.getText().toString().equals("") )
        {
            return true;
        }
        else
        {
            return false;
        }

    }



    /**
     * Turns both files into content URIs from the FileProvider whose authority is the package name
     * plus ".provider", and sends them front then back as one multi-item share with read access
     * granted to the receiver. getUriForFile throws IllegalArgumentException when a path lies
     * outside the provider's configured roots.
     */
    private void share(String path1,String path2)
    {

            // for share the screenshot
            File imageFile1 = new File(path1);
        File imageFile2 = new File(path2);

        ArrayList<Uri> fileList = new ArrayList<Uri>();

        Uri imageUri1 = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",imageFile1);
        Uri imageUri2 = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",imageFile2);




            fileList.add(imageUri1);
        fileList.add(imageUri2);



            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the receiving app start in its own task; startActivity throws
            // ActivityNotFoundException when no installed app accepts the send.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
    }
    /**
     * Prepares the screen for a capture and defers takeScreenshot by 1000 ms on the main thread;
     * the keyboard step is skipped when no view has focus.
     */
    private void saveBusinessCard()
    {
        //for hiding keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //hide cursors so they don't show up in the captured images
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);


        //to give delay for hiding keyboard
        Handler handler = new Handler();
        // The one-second wait gives the keyboard time to close and the layout time to settle
        // before the drawing caches are read; cursors come back only after the capture finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                takeScreenshot(frontImageContainer,backImageContainer);


                //show the cursors again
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
     * Same preparation and delay as saveBusinessCard, but after capturing it shares the new files.
     * It is reached only while the paths are "no", so if a field is empty the capture leaves them
     * at "no" and nothing is shared.
     */
    private void shareBusinessCard()
    {
        //for hiding keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //hide cursors so they don't show up in the captured images
        phone.setCursorVisible(false);
        email.setCursorVisible(false);
        website.setCursorVisible(false);
        name.setCursorVisible(false);
        designation.setCursorVisible(false);
        address.setCursorVisible(false);

        //to give delay for hiding keyboard
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs synchronously on the main thread, so the paths checked next already reflect
                // this capture.
                takeScreenshot(frontImageContainer,backImageContainer);
                //only share once both images have been saved
                if(!sharePath1.equals("no") && !sharePath2.equals("no"))
                {
                    share(sharePath1,sharePath2);
                }



                //show the cursors again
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
     * After an earlier denial, a custom dialog explains the need first and only its yes button
     * issues the system request; otherwise the system request is made straight away.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ThirdCardDesign.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //for displaying alert dialog...to get permission


            //show alert

            final View dialog_layout = LayoutInflater.from(ThirdCardDesign.this).inflate(R.layout.storage_alert_layout, null);
            final Dialog main_dialog = new Dialog(ThirdCardDesign.this, R.style.AlertDialogCustom);
            main_dialog.setContentView(dialog_layout);
            Button no_button = (Button) dialog_layout.findViewById(R.id.no_button);
            Button yes_button = (Button) dialog_layout.findViewById(R.id.yes_button);

            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();

                }
            });

            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_dialog.dismiss();
                    ActivityCompat.requestPermissions(ThirdCardDesign.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
                }
            });

            // Cancelling with back or a touch outside behaves like the no button, so no permission
            // request is made.
            main_dialog.setCancelable(true);
            main_dialog.setCanceledOnTouchOutside(true);
            main_dialog.show();



        } else {
            ActivityCompat.requestPermissions(ThirdCardDesign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant shares when the share button asked for the permission, else saves.
        if (requestCode == STORAGE_PERMISSION) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (shareClicked) {
                    shareBusinessCard();
                    // Cleared right after the share is posted, so a later grant that comes from
                    // the save button saves instead.
                    shareClicked = false;
                } else {
                    saveBusinessCard();
                }

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(ThirdCardDesign.this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }




}
