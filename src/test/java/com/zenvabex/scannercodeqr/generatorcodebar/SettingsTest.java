/*
 * Tests the settings screen and the shared bottom bar under Robolectric. The switch in the first
 * settings row writes the sound flag stored under AppSettingsModelAdapter.SHARED_PREF. Later rows
 * and the share list start rate, feedback and share intents. The bar in R.id.space routes each
 * main screen to the others. The last test checks that SaveActivity loads the image named by its
 * image extra from the app's private files.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateBusinessCard.GenerateBusinessCardsActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRBarcodeActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.MainActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.NavigationScan;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.AppSettingsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.Save.SaveActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private AppSettings openSettings() {
        return Robolectric.buildActivity(AppSettings.class).setup().get();
    }

    @Test
    public void soundSwitchStoresTheSetting() {
        Switch sound = ((RecyclerView) openSettings().findViewById(R.id.settingsRecyclerView)).getChildAt(0).findViewById(R.id.switchOnOff);
        sound.performClick();
        // The defaults read here are the opposite of the expected values, so each check needs the
        // click to have stored the flag: first on, then off.
        assertTrue(app.getSharedPreferences(AppSettingsModelAdapter.SHARED_PREF, Context.MODE_PRIVATE).getBoolean("sound", false));
        sound.performClick();
        assertFalse(app.getSharedPreferences(AppSettingsModelAdapter.SHARED_PREF, Context.MODE_PRIVATE).getBoolean("sound", true));
    }

    @Test
    public void recycledRowShowsTheSoundSwitchAgain() {
        RecyclerView list = openSettings().findViewById(R.id.settingsRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to position 1 and then reused for position 0, as recycling does.
        // Binding position 0 has to make the switch visible again rather than keep whatever
        // position 1 left.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.switchOnOff).getVisibility());
    }

    @Test
    public void rowsStartTheirIntents() {
        AppSettings settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.settingsRecyclerView);
        list.getChildAt(1).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // Row 1 opens the store page for this package; row 2 starts a mailto feedback intent with
        // the app name as its subject.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        list.getChildAt(2).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        assertEquals(app.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        ((RecyclerView) settings.findViewById(R.id.shareRecyclerView)).getChildAt(0).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share row starts a chooser, and the SEND intent carrying the Play store link sits in
        // its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bottomBarOpensEachSectionFromEachScreen() {
        Class<?>[] sections = {GenerateQRBarcodeActivity.class, GenerateBusinessCardsActivity.class, History.class, AppSettings.class};
        Class<?>[] screens = {MainActivity.class, GenerateQRBarcodeActivity.class, GenerateBusinessCardsActivity.class, AppSettings.class};
        for (Class<?> screen : screens) {
            // A new screen is built for every item because each of these navigations finishes the
            // screen that started it.
            for (int item = 0; item < 4; item++) {
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                ViewGroup bar = activity.findViewById(R.id.space);
                // Child 2 is skipped here, so items map to children 0, 1, 3 and 4: item 2
                // (History) is child 3 and item 3 (AppSettings) is child 4.
                bar.getChildAt(item < 2 ? item : item + 1).performClick();
                assertEquals(screen + " item " + item, sections[item].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
            // Child 2 opens NavigationScan and, unlike the other items, leaves the current screen
            // open.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            ((ViewGroup) activity.findViewById(R.id.space)).getChildAt(2).performClick();
            assertEquals(NavigationScan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void saveActivityShowsAnImageFromTheAppFiles() throws Exception {
        // Writes a 4 by 4 PNG into the app's private files. SaveActivity must load it by name, and
        // a name with no file behind it must leave the image view empty.
        try (FileOutputStream out = app.openFileOutput("card.png", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SaveActivity shown = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class).putExtra("image", "card.png")).setup().get();
        assertEquals(4, ((ImageView) shown.findViewById(R.id.resultImage)).getDrawable().getIntrinsicWidth());
        SaveActivity missing = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class).putExtra("image", "none.png")).setup().get();
        assertNull(((ImageView) missing.findViewById(R.id.resultImage)).getDrawable());
    }
}
