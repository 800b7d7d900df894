package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.MyAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.Animation.LoadingScreen;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.luseen.spacenavigation.SpaceNavigationView;

/**
 * The start screen: the four ways to scan, a loading bar that fills as the screen opens, and the
 * bottom bar that reaches every other part of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ProgressBar loadingBar = findViewById(R.id.loadingBar);
        LoadingScreen loadingScreen = new LoadingScreen(this, loadingBar, 0f, 100f);
        loadingScreen.setDuration(1000);
        loadingBar.startAnimation(loadingScreen);

        RecyclerView mRecyclerView = findViewById(R.id.mainRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new MyAdapter(this, getResources().getStringArray(R.array.scan_options),
                getResources().getStringArray(R.array.scan_options_sub)));

        BottomBar.attach(this, (SpaceNavigationView) findViewById(R.id.space));
    }

    /**
     * Whether the text is a web address, such as "https://example.com" or "www.example.com".
     */
    public static boolean urlValidator(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Whether the text is an ISBN-13: 13 digits starting with 978 or 979 whose last digit is the
     * EAN-13 check digit.
     */
    public static boolean isbnValidator(String isbn) {
        return isbn.matches("97[89][0-9]{10}") && History.validateEANISBN13(isbn);
    }
}
