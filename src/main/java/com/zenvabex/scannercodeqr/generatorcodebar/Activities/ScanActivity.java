package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.AppSettingsModelAdapter;

/**
 * The scan screen: opens the scanner library's camera capture screen, with the beep that the
 * "sound" setting asks for, and hands the decoded text and its ZXing format name to the same
 * routing that History uses, with ScanResult as the screen to open.
 */
public class ScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean sound = getSharedPreferences(AppSettingsModelAdapter.SHARED_PREF, MODE_PRIVATE).getBoolean("sound", false);
        new IntentIntegrator(this).setBeepEnabled(sound).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            History.checkResultType(this, ScanResult.class, result.getContents(), result.getFormatName());
        }
        finish();
    }
}
