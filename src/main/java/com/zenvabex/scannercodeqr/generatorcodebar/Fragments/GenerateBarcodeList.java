/*
 * A fragment that lists two barcode generator options, Product and ISBN, and opens the matching
 * generator activity when one is tapped, sometimes after an interstitial ad. onCreate builds the
 * option list before onCreateView passes it to the adapter, which relies on the fragment lifecycle
 * calling onCreate first. Each option has its own interstitial whose close listener launches that
 * option's activity. A tap therefore opens the activity either directly or after the ad is closed.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ISBNBarcode;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ProductBarcode;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.GenerateBarcodeOptionsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.GenerateModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class GenerateBarcodeList extends Fragment {

    View v;

    /**
     * Filled in onCreate, and an entry's index here is the position the click handler compares
     * against.
     */
    private ArrayList<GenerateModel> modelList;
    private RecyclerView mRecyclerView;
    private GenerateBarcodeOptionsModelAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * There is one interstitial per option, so each ad's close listener knows which generator to
     * open.
     */
    private InterstitialAd mInterstitialAdProduct;
    private InterstitialAd mInterstitialAdISBN;


    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public GenerateBarcodeList() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.fragment_generate_barcode_list, container, false);


        mRecyclerView = (RecyclerView) v.findViewById(R.id.generateBarcodeRecyclerView);
        // Tells RecyclerView that content changes will not resize it, so it can skip a full
        // relayout.
        mRecyclerView.setHasFixedSize(true);

        // modelList is already filled here because onCreate runs before onCreateView.
        mAdapter = new GenerateBarcodeOptionsModelAdapter(getContext(), modelList);

        // The ad objects need a context, and both ad units take their id from the same string
        // resource.
        if(getContext()!=null){
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAdProduct = new InterstitialAd(getContext());
        mInterstitialAdProduct.setAdUnitId(getContext().getResources().getString(R.string.test_interstitial_ad_id));

        mInterstitialAdISBN = new InterstitialAd(getContext());
        mInterstitialAdISBN.setAdUnitId(getContext().getResources().getString(R.string.test_interstitial_ad_id));}



        // The default LinearLayoutManager stacks the option rows vertically.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GenerateBarcodeOptionsModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {


                // Position 0 is Product and position 1 is ISBN, matching the order of the adds in
                // onCreate. Any other position does nothing.
                if (position == 0) {

                    // A new load is requested on every tap, but the ad is shown only if isLoaded
                    // already reports true. Otherwise the generator opens straight away.
                    mInterstitialAdProduct.loadAd(new AdRequest.Builder().build());


                    if (mInterstitialAdProduct.isLoaded()) {
                        //	here we show that ad
                        mInterstitialAdProduct.show();
                    } else {
                        // When no ad is shown, the activity starts at once and the close listener
                        // never fires for this tap.
                        Intent intent = new Intent(getContext(), ProductBarcode.class);

                        startActivity(intent);
                    }

                }

                // The ISBN branch repeats the Product flow using its own ad and target activity.
                if (position == 1) {


                    mInterstitialAdISBN.loadAd(new AdRequest.Builder().build());


                    if (mInterstitialAdISBN.isLoaded()) {
                        //	here we show that ad
                        mInterstitialAdISBN.show();
                    } else {
                        Intent intent = new Intent(getContext(), ISBNBarcode.class);

                        startActivity(intent);
                    }


                }


            }
        });


        // These listeners are attached before the view is returned, so they are in place before
        // any tap can show an ad.
        mInterstitialAdProduct.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Open the generator once the ad is dismissed

                Intent intent = new Intent(getContext(), ProductBarcode.class);

                startActivity(intent);
            }
        });


        mInterstitialAdISBN.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Open the generator once the ad is dismissed

                Intent intent = new Intent(getContext(), ISBNBarcode.class);

                startActivity(intent);
            }

        });


        // The inflated view is kept in v as well as returned.
        return v;


    }


    /**
     * Builds the two option entries, and their order defines the click positions handled in
     * onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        modelList = new ArrayList<>();
        modelList.add(new GenerateModel(R.drawable.ic_product, "Product", "Generate Product Barcode"));
        modelList.add(new GenerateModel(R.drawable.ic_isbn, "ISBN", "Generate ISBN Barcode"));


    }


}
