/*
 * Shows a vertical list of eight business-card design images under a toolbar, with a banner ad and
 * a four-item bottom navigation bar around a centre button. onCreate builds it all in one pass: it
 * starts the Mobile Ads SDK, wires the navigation clicks, requests a banner ad, then fills the
 * card list and hands it to BusinessCardAdapter, which draws each design. Navigation taps open the
 * matching screen and finish this one, while the centre button opens the scan screen and keeps
 * this one.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateBusinessCard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRBarcodeActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.NavigationScan;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.BusinessCardAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.BusinessCard;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.zenvabex.scannercodeqr.generatorcodebar.Settings.AppSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import java.util.ArrayList;

public class GenerateBusinessCardsActivity extends AppCompatActivity {

    private AdView mAdView;
    private SpaceNavigationView spaceNavigationView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled only in onCreate and never changed afterwards, so the adapter always sees the same
     * eight cards.
     */
    private ArrayList<BusinessCard> addCardDesigns = new ArrayList<>();
    private BusinessCardAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_business_cards);

        // The completion callback is empty, so the banner request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spaceNavigationView = findViewById(R.id.space);

        // The order these items are added sets the itemIndex values 0 to 3 checked in onItemClick,
        // so reordering them must be matched there.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_generate_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_card_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_history_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_bottom));


        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // No finish() here, so Back from the scan screen returns to this card list.
                startActivity(new Intent(GenerateBusinessCardsActivity.this, NavigationScan.class));
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {

                // Each branch finishes this activity after starting its target, so switching tabs
                // replaces this screen instead of stacking it; index 1 is this same screen, so a
                // new instance replaces the current one.
                if (itemIndex == 0) {
                    startActivity(new Intent(GenerateBusinessCardsActivity.this, GenerateQRBarcodeActivity.class));
                    finish();
                }
                if (itemIndex == 1) {
                    startActivity(new Intent(GenerateBusinessCardsActivity.this, GenerateBusinessCardsActivity.class));
                    finish();
                }
                if (itemIndex == 2) {

                    startActivity(new Intent(GenerateBusinessCardsActivity.this, History.class));
                    finish();
                }
                if (itemIndex == 3) {

                    startActivity(new Intent(GenerateBusinessCardsActivity.this, AppSettings.class));
                    finish();
                }


            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {


            }
        });


        // Ads
        initializeAds();


        // This add order, not the drawable names, sets display position: position 0 is
        // first_card_design, position 1 is fourth_card_design, and so on.
        addCardDesigns.add(new BusinessCard(R.drawable.first_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.fourth_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.second_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.fifth_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.third_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.sixth_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.eight_card_design));
        addCardDesigns.add(new BusinessCard(R.drawable.seventh_card_design));

        mRecyclerView = findViewById(R.id.businessRecyclerView);
        // Lets the RecyclerView skip re-measuring itself when items change, which fits because the
        // list never changes after this point.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(GenerateBusinessCardsActivity.this);
        mAdapter = new BusinessCardAdapter(GenerateBusinessCardsActivity.this, addCardDesigns);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Looks up the banner view and loads one default ad request; it needs setContentView to have
     * run first, or findViewById returns null.
     */
    private void initializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
