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
 * Takes a phone number and a message and opens GenerateQRResult with them as an SMS code.
 */
public class SMSQR extends AppCompatActivity {

    EditText number, body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_qr);

        number = findViewById(R.id.number);
        body = findViewById(R.id.body);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty body shows as "No Content"; without a number the code sends nowhere.
                if (number.getText().toString().isEmpty()) {
                    Toast.makeText(SMSQR.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SMSQR.this, GenerateQRResult.class);
                intent.putExtra("type", "SMS");
                intent.putExtra("number", number.getText().toString());
                intent.putExtra("body", body.getText().toString());
                startActivity(intent);
            }
        });
    }
}
