/*
 * Builds the settings screen from two separate RecyclerViews, each with its own list and adapter,
 * plus the bottom bar attached once in onCreate. The first list's listener chooses its action by
 * row position, so the order in which rows are added is what ties a tap to an action. The second
 * list has a single row and acts on any tap. Every action leaves the screen through startActivity
 * with an implicit intent.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.BottomBar;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.AppSettingsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.AppShareSettingsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.DataModel.SettingsModel;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.luseen.spacenavigation.SpaceNavigationView;

import java.util.ArrayList;

/**
 * Settings: the scan sound switch, Rate Us and Feedback in one list, Share App in another, and the
 * bottom bar. Both adapters get their listeners before the lists are laid out, since each row
 * keeps the listener it was created with.
 */
public class AppSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The view with id space is cast to SpaceNavigationView, so the layout must declare that
        // widget under this id.
        BottomBar.attach(this, (SpaceNavigationView) findViewById(R.id.space));

        // Row positions follow insertion order: 0 Sound, 1 Rate Us, 2 Feedback; moving a row here
        // changes which tap opens which action.
        ArrayList<SettingsModel> settingsList = new ArrayList<>();
        settingsList.add(new SettingsModel(R.drawable.ic_sound, "Sound"));
        settingsList.add(new SettingsModel(R.drawable.ic_rate, "Rate Us"));
        settingsList.add(new SettingsModel(R.drawable.ic_feedback, "Feedback"));
        AppSettingsModelAdapter settingsAdapter = new AppSettingsModelAdapter(this, settingsList);
        settingsAdapter.setOnItemClickListener(new AppSettingsModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is not handled in this listener, so a tap on the Sound row starts
                // nothing from here.
                if (position == 1) {
                    // The store details URI carries this app's own package id, read at run time so
                    // it follows the installed package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                if (position == 2) {
                    // ACTION_SENDTO with a bare mailto: URI lets only email handlers answer,
                    // opening a draft with no recipient and the app name as its subject.
                    Intent feedback = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    feedback.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    startActivity(feedback);
                }
            }
        });
        RecyclerView settingsRecyclerView = findViewById(R.id.settingsRecyclerView);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsRecyclerView.setAdapter(settingsAdapter);

        ArrayList<SettingsModel> shareList = new ArrayList<>();
        shareList.add(new SettingsModel(R.drawable.ic_share_app, "Share App"));
        AppShareSettingsModelAdapter shareAdapter = new AppShareSettingsModelAdapter(this, shareList);
        shareAdapter.setOnItemClickListener(new AppShareSettingsModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is ignored because this list holds only the Share App row.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser lists the apps that accept plain text, each receiving the store link
                // built from the package name.
                startActivity(Intent.createChooser(share, "Share App"));
            }
        });
        RecyclerView shareRecyclerView = findViewById(R.id.shareRecyclerView);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareRecyclerView.setAdapter(shareAdapter);
    }
}
