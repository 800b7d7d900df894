/*
 * A fragment that shows eight QR generator options, from URL through GEO, in a vertical list.
 * onCreate fills the list and onCreateView passes it to the adapter, which relies on the lifecycle
 * calling onCreate first. This class attaches no click listener, unlike the barcode list, so the
 * fragment itself does nothing on a tap.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.GenerateQROptionsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.GenerateModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class GenerateQRList extends Fragment {

    View v;

    private ArrayList<GenerateModel> modelList;
    private RecyclerView mRecyclerView;
    private GenerateQROptionsModelAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;




    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public GenerateQRList() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.fragment_generate_qr_list, container, false);


        mRecyclerView = (RecyclerView) v.findViewById(R.id.generateQRRecyclerView);
        // The list size is fixed once built, so RecyclerView can skip a full relayout on content
        // changes.
        mRecyclerView.setHasFixedSize(true);

        // The adapter receives the list built in onCreate, so the order of entries there is the
        // display order.
        mAdapter = new GenerateQROptionsModelAdapter(getContext(), modelList);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);




        // The ads SDK is initialized with an empty completion callback, so nothing here waits for
        // initialization to finish.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });






        return v;


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each entry pairs a drawable with a short label and a subtitle, and the adapter shows
        // them in the order added.
        modelList = new ArrayList<>();
        modelList.add(new GenerateModel(R.drawable.ic_url, "URL", "Generate URL QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_text, "Text", "Generate Text QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_sms, "SMS", "Generate SMS QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_wifi, "Wifi", "Generate Wifi QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_contact, "Contact", "Generate Contact QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_email, "Email", "Generate Email QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_address, "Address", "Generate Address QR Code"));
        modelList.add(new GenerateModel(R.drawable.ic_geo, "GEO", "Generate GEO QR Code"));



    }






}
