/*
 * On each generate tap, parses latitude and longitude as doubles. If both parse, GenerateQRResult
 * starts with type GEO and the two numbers as double extras. If either fails, one toast is shown
 * and nothing starts. Only the number format is checked, not the range, so a latitude of 200 is
 * passed on unchanged.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRResult;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

/**
 * Takes a latitude and longitude and opens GenerateQRResult with them as a GEO code.
 */
public class GeoQR extends AppCompatActivity {

    EditText latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_qr);

        latitude = findViewById(R.id.latitude);
        longitude = findViewById(R.id.longitude);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateQRResult reads both as doubles, so an empty or malformed field is refused.
                double lat, lng;
                try {
                    // Double.parseDouble trims surrounding whitespace and accepts forms such as
                    // "1e2" (100.0), "NaN" or "Infinity", all of which pass this check.
                    lat = Double.parseDouble(latitude.getText().toString());
                    // If the latitude fails to parse, the longitude is never read; both failures
                    // lead to the same toast.
                    lng = Double.parseDouble(longitude.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(GeoQR.this, "Enter latitude and longitude as numbers", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(GeoQR.this, GenerateQRResult.class);
                intent.putExtra("type", "GEO");
                // Put as double extras, so the receiver has to read them with a double getter.
                intent.putExtra("latitude", lat);
                intent.putExtra("longitude", lng);
                startActivity(intent);
            }
        });
    }
}
