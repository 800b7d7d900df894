/*
 * Shows an image whose file name arrives in the "image" intent extra, by reading that file from
 * the app's private files directory and decoding it into the ImageView.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvabex.scannercodeqr.generatorcodebar.R;

import java.io.FileInputStream;

public class SaveActivity extends AppCompatActivity {

    ImageView resultImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        resultImage = (ImageView) findViewById(R.id.resultImage);

        String imagePath = getIntent().getStringExtra("image");
        // A missing file or any other failure is caught and only printed, leaving the image view
        // unchanged.
        try {
            FileInputStream is = this.openFileInput(imagePath);

            Bitmap bmp = BitmapFactory.decodeStream(is);
            // decodeStream returns null for data it cannot decode, and in that case the view keeps
            // its current content.
            if (bmp != null) {
                resultImage.setImageBitmap(bmp);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
