/*
 * On each generate tap, sends the field's text to GenerateQRResult with type TEXT under the data
 * key. Only an empty field is refused, with a toast. No trimming or length limit is applied, so
 * text of only spaces counts as input.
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
 * Takes any text and opens GenerateQRResult with it as a TEXT code.
 */
public class TextQR extends AppCompatActivity {

    EditText data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_qr);

        data = findViewById(R.id.data);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateQRResult draws nothing for empty data.
                if (data.getText().toString().isEmpty()) {
                    Toast.makeText(TextQR.this, "Enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(TextQR.this, GenerateQRResult.class);
                intent.putExtra("type", "TEXT");
                // Passed unchanged, line breaks included, so the receiver gets exactly what was
                // typed.
                intent.putExtra("data", data.getText().toString());
                startActivity(intent);
            }
        });
    }
}
