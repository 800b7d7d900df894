/*
 * On each generate tap, checks the typed text with MainActivity.isbnValidator. If it passes,
 * GenerateQRResult starts with type ISBN and the code, converted to a long, under the isbn key. If
 * it fails, a toast is shown and nothing starts.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.MainActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

/**
 * Takes a 13-digit ISBN and opens GenerateQRResult with it as an ISBN (EAN-13) barcode.
 */
public class ISBNBarcode extends AppCompatActivity {

    EditText isbn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isbn_barcode);

        isbn = findViewById(R.id.isbn);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isbnValidator also checks the check digit, on which the EAN-13 writer in
                // GenerateQRResult would throw.
                String code = isbn.getText().toString();
                // isbnValidator needs 978 or 979 followed by exactly ten more digits, so an ISBN
                // typed with hyphens or spaces is refused here.
                if (!MainActivity.isbnValidator(code)) {
                    Toast.makeText(ISBNBarcode.this, "Enter a valid 13-digit ISBN", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ISBNBarcode.this, GenerateQRResult.class);
                intent.putExtra("type", "ISBN");
                // This parse cannot fail once the check passed: 13 digits fit well inside a long,
                // and since the code starts with 97 no leading zero is lost.
                intent.putExtra("isbn", Long.parseLong(code));
                startActivity(intent);
            }
        });
    }
}
