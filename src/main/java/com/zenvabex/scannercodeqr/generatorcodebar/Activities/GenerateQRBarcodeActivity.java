/*
 * The generate screen: two swipeable pages, the QR code generators (GenerateQRList) and the
 * barcode generators (GenerateBarcodeList), under a toolbar, with a banner ad and the four-item
 * bottom navigation bar around a centre scan button, wired as in GenerateBusinessCardsActivity.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateBusinessCard.GenerateBusinessCardsActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Fragments.GenerateBarcodeList;
import com.zenvabex.scannercodeqr.generatorcodebar.Fragments.GenerateQRList;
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

public class GenerateQRBarcodeActivity extends AppCompatActivity {

    private AdView mAdView;
    private SpaceNavigationView spaceNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_barcode);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Page 0 is the QR list and page 1 the barcode list; the strip shows the page titles.
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new GenerateQRList() : new GenerateBarcodeList();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "QR Code" : "Barcode";
            }
        });

        spaceNavigationView = findViewById(R.id.space);

        // The add order sets the itemIndex values 0 to 3 checked in onItemClick.
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_generate_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_card_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_history_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_bottom));

        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // No finish() here, so Back from the scan screen returns to this screen.
                startActivity(new Intent(GenerateQRBarcodeActivity.this, NavigationScan.class));
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {

                // Each branch finishes this activity after starting its target; index 0 is this
                // same screen, so a new instance replaces the current one.
                if (itemIndex == 0) {
                    startActivity(new Intent(GenerateQRBarcodeActivity.this, GenerateQRBarcodeActivity.class));
                    finish();
                }
                if (itemIndex == 1) {
                    startActivity(new Intent(GenerateQRBarcodeActivity.this, GenerateBusinessCardsActivity.class));
                    finish();
                }
                if (itemIndex == 2) {
                    startActivity(new Intent(GenerateQRBarcodeActivity.this, History.class));
                    finish();
                }
                if (itemIndex == 3) {
                    startActivity(new Intent(GenerateQRBarcodeActivity.this, AppSettings.class));
                    finish();
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
