/*
 * On each generate tap, passes the typed address to GenerateQRResult with type URL under the data
 * key. Only an empty field is refused, with a toast. No URL pattern is matched here, so text such
 * as "hello" goes through as well.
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
 * Takes a web address and opens GenerateQRResult with it as a URL code.
 */
public class URLQR extends AppCompatActivity {

    EditText data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_qr);

        data = findViewById(R.id.data);

        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateQRResult draws nothing for empty data.
                if (data.getText().toString().isEmpty()) {
                    Toast.makeText(URLQR.this, "Enter a URL", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(URLQR.this, GenerateQRResult.class);
                // This uses the same data key as TextQR, so only the type extra tells the receiver
                // whether the text is a URL or plain text.
                intent.putExtra("type", "URL");
                intent.putExtra("data", data.getText().toString());
                startActivity(intent);
            }
        });
    }
}
