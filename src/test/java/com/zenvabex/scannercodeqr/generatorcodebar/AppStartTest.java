/*
 * Starts the app through its launcher intent under Robolectric. It checks that the launcher points
 * at MainActivity, that the main list holds four rows, and that the loading bar reads 100 after
 * two seconds of main-looper time.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAndShowsTheStartScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; it comes back null when no launcher
        // activity is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.mainRecyclerView)).getAdapter().getItemCount());
        // Advances the main looper's clock by two seconds and runs the tasks due in that window,
        // so delayed progress updates have fired before the bar is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.loadingBar)).getProgress());
    }
}
