/*
 * On each generate tap, reads a network name and a password. If the name is empty, a toast is
 * shown and nothing starts. Otherwise GenerateQRResult starts with type WIFI and both values as
 * String extras. No encryption type is chosen or sent here. The password is passed as typed, with
 * no length check.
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
 * Takes a network name and password and opens GenerateQRResult with them as a WIFI code.
 */
public class WifiQR extends AppCompatActivity {

    EditText ssid, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_qr);

        ssid = findViewById(R.id.ssid);
        password = findViewById(R.id.password);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password may stay empty for an open network.
                if (ssid.getText().toString().isEmpty()) {
                    Toast.makeText(WifiQR.this, "Enter the network name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness of the name is checked, so spaces around it are kept and sent as
                // part of the name.
                Intent intent = new Intent(WifiQR.this, GenerateQRResult.class);
                intent.putExtra("type", "WIFI");
                intent.putExtra("ssid", ssid.getText().toString());
                // An empty password is still put as an empty string, so the password key is always
                // present for the receiver.
                intent.putExtra("password", password.getText().toString());
                startActivity(intent);
            }
        });
    }
}
