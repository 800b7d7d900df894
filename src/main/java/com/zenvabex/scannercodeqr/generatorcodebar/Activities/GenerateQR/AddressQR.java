/*
 * On each generate tap, reads ten text fields and starts GenerateQRResult with type VCARD and each
 * field as a String extra under its own key. If the first name is empty it shows a toast and
 * starts nothing. The other nine fields are passed exactly as typed, so some may be empty. The
 * screen holds no state beyond its view references. It is not finished, so it stays under the
 * result screen.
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
 * Takes the fields of an address book entry and opens GenerateQRResult with them as a VCARD code.
 */
public class AddressQR extends AppCompatActivity {

    /**
     * Bound in onCreate after setContentView, because before the layout is set findViewById
     * returns null.
     */
    EditText firstName, lastName, org, designation, address, telWork, telPersonal, fax, email, website;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_qr);

        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        org = findViewById(R.id.org);
        designation = findViewById(R.id.designation);
        address = findViewById(R.id.address);
        telWork = findViewById(R.id.telWork);
        telPersonal = findViewById(R.id.telPersonal);
        fax = findViewById(R.id.fax);
        email = findViewById(R.id.email);
        website = findViewById(R.id.website);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateQRResult leaves out empty fields, but a card needs at least a name.
                if (firstName.getText().toString().isEmpty()) {
                    Toast.makeText(AddressQR.this, "Enter the first name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked, so a first name made only of spaces still gets past
                // the check above.
                Intent intent = new Intent(AddressQR.this, GenerateQRResult.class);
                intent.putExtra("type", "VCARD");
                // The receiver can only find each value under the exact key string used here, so
                // renaming a key on one side alone makes that value arrive as a missing extra.
                intent.putExtra("firstName", firstName.getText().toString());
                intent.putExtra("lastName", lastName.getText().toString());
                intent.putExtra("org", org.getText().toString());
                intent.putExtra("designation", designation.getText().toString());
                intent.putExtra("address", address.getText().toString());
                intent.putExtra("telWork", telWork.getText().toString());
                intent.putExtra("telPersonal", telPersonal.getText().toString());
                intent.putExtra("fax", fax.getText().toString());
                intent.putExtra("email", email.getText().toString());
                intent.putExtra("website", website.getText().toString());
                // startActivity without finish keeps this form open behind the result, so going
                // back shows the fields as they were typed.
                startActivity(intent);
            }
        });
    }
}
