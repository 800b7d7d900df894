package com.zenvabex.scannercodeqr.generatorcodebar.Adapter;

import android.content.Context;
import android.content.Intent;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.AddressQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ContactQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.EmailQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.GeoQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.SMSQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.TextQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.URLQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.WifiQR;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.GenerateModel;

import java.util.ArrayList;

/**
 * The generate options adapter with its own click handling: a tap on a row opens the QR generator
 * at the same position, in the order GenerateQRList adds its rows.
 */
public class GenerateQROptionsModelAdapter extends GenerateBarcodeOptionsModelAdapter {

    private static final Class<?>[] GENERATORS = {URLQR.class, TextQR.class, SMSQR.class, WifiQR.class,
            ContactQR.class, EmailQR.class, AddressQR.class, GeoQR.class};

    public GenerateQROptionsModelAdapter(final Context context, ArrayList<GenerateModel> getModelList) {
        super(context, getModelList);
        // Set here, before any holder exists, so every row gets this listener.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                context.startActivity(new Intent(context, GENERATORS[position]));
            }
        });
    }
}
