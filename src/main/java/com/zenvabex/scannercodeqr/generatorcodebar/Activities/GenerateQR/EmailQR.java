/*
 * On each generate tap, reads recipient, subject and body. An empty recipient shows a toast and
 * starts nothing. Otherwise GenerateQRResult starts with type EMAIL and all three fields as String
 * extras. The recipient's format is not checked, so any non-empty text is accepted as the address.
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
 * Takes a recipient, subject and body and opens GenerateQRResult with them as an EMAIL code.
 */
public class EmailQR extends AppCompatActivity {

    EditText recipient, subject, body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_qr);

        recipient = findViewById(R.id.recipient);
        subject = findViewById(R.id.subject);
        body = findViewById(R.id.body);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject and body may stay empty.
                if (recipient.getText().toString().isEmpty()) {
                    Toast.makeText(EmailQR.this, "Enter the recipient", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Subject and body are put even when empty, as empty strings rather than absent
                // extras, so the receiver always finds all three keys.
                Intent intent = new Intent(EmailQR.this, GenerateQRResult.class);
                intent.putExtra("type", "EMAIL");
                intent.putExtra("recipient", recipient.getText().toString());
                intent.putExtra("subject", subject.getText().toString());
                intent.putExtra("body", body.getText().toString());
                // This form stays open under the result screen, so going back lets the user change
                // a field and generate again.
                startActivity(intent);
            }
        });
    }
}
