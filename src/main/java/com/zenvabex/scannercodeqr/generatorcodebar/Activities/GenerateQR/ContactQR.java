/*
 * On each generate tap, parses the typed phone number as a long. A number that parses to a nonzero
 * value goes to GenerateQRResult with type Contact under the contact key. A failed parse, or a
 * value of zero, shows a toast and starts nothing. Parsing discards any formatting that was typed.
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
 * Takes a phone number and opens GenerateQRResult with it as a Contact (tel:) code.
 */
public class ContactQR extends AppCompatActivity {

    EditText contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_qr);

        contact = findViewById(R.id.contact);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateQRResult takes the number as a long and treats 0 as missing.
                long number = 0;
                // Long.parseLong accepts an optional leading sign but no spaces or dashes, so
                // "555-1234" fails while "0044123" becomes 44123, losing its leading zeros; more
                // than 19 digits overflows and also fails.
                try {
                    number = Long.parseLong(contact.getText().toString());
                } catch (NumberFormatException e) {
                    // Stays 0, refused below.
                }
                // A failed parse and an all-zero entry such as "000" both reach here, since either
                // leaves number at 0.
                if (number == 0) {
                    Toast.makeText(ContactQR.this, "Enter a phone number of digits only", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ContactQR.this, GenerateQRResult.class);
                intent.putExtra("type", "Contact");
                // Put as a long extra, so the receiver has to read it with a long getter to get
                // the value back.
                intent.putExtra("contact", number);
                startActivity(intent);
            }
        });
    }
}
