/*
 * On each generate tap, checks that the typed text is twelve digits with a UPC-A check digit that
 * History.validateUPCA accepts. If so, GenerateQRResult starts with type Product and the code as a
 * String under the product key. Otherwise a toast is shown and nothing starts.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.R;

/**
 * Takes a 12-digit UPC-A product code and opens GenerateQRResult with it as a Product barcode.
 */
public class ProductBarcode extends AppCompatActivity {

    EditText product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_barcode);

        product = findViewById(R.id.product);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UPC-A writer in GenerateQRResult throws on any other length or check digit.
                String code = product.getText().toString();
                // The regex is tested first and || short-circuits, so validateUPCA only ever sees
                // exactly 12 ASCII digits; "12345" or "ABC" stop at the regex.
                if (!code.matches("[0-9]{12}") || !History.validateUPCA(code)) {
                    Toast.makeText(ProductBarcode.this, "Enter a valid 12-digit UPC-A code", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ProductBarcode.this, GenerateQRResult.class);
                intent.putExtra("type", "Product");
                // Sent as a String rather than a long, so a leading zero, as in "012345678905", is
                // kept.
                intent.putExtra("product", code);
                startActivity(intent);
            }
        });
    }
}
