/*
 * Tests the scanning path. The scan helper starts ScanActivity and answers the capture screen it
 * launched with a ZXing result text and format. It then follows the intent the scanner starts into
 * ScanResult, whose label, text views and redrawn image are checked. HistoryTest reuses the same
 * helper to put scanned rows into the history. The other tests cover the start-screen list, how
 * many Scan rows reach qr_list3, the beep flag sent to the capture screen, copy, save and share
 * with and without storage permission, and the URL and ISBN validators.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.MainActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.ScanActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.ScanResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.AppSettingsModelAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.Database.QRDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the scanner, delivers what the capture screen read, and opens the ScanResult it routes to. */
    static ScanResult scan(String text, String format) {
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Setup of ScanActivity must already have started the capture screen for a result. Its
        // intent is kept so that the reply below matches that request.
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, format);
        // Replies as the capture screen would, with RESULT_OK and the read text and format in the
        // ZXing result extras.
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, result);
        // If the scanner started nothing, this is null and the next line throws rather than
        // failing the assertion.
        Intent toResult = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanResult.class.getName(), toResult.getComponent().getClassName());
        return Robolectric.buildActivity(ScanResult.class, toResult).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void startScreenListOpensTheScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.mainRecyclerView);
        // The start screen's list has exactly four entries, and the first one opens the scanner.
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedCodesOpenTheirResultAndAreStored() {
        // Each case holds the scanned text, its format, the label expected in the type view and
        // text expected within typeData. The PDF_417 text is labelled TEXT here, while HistoryTest
        // expects the type extra PDF417 when the same scan is reopened from history.
        String[][] cases = {
                {"https://example.com/page", "QR_CODE", "URL", "https://example.com/page"},
                {"WIFI:T:WPA;S:HomeNet;P:secret1;;", "QR_CODE", "WIFI", "HomeNet"},
                {"9780306406157", "EAN_13", "ISBN", "9780306406157"},
                {"Boarding pass 42", "PDF_417", "TEXT", "Boarding pass 42"},
        };
        for (String[] c : cases) {
            ScanResult result = scan(c[0], c[1]);
            assertEquals(c[2], text(result, R.id.type));
            assertTrue(c[0], text(result, R.id.typeData).contains(c[3]));
            assertNotNull(c[0], ((android.widget.ImageView) result.findViewById(R.id.qrImg)).getDrawable());
        }
        // Each scan stores one row typed Scan, so four cases give four rows. The count relies on
        // each test starting with an empty database.
        assertEquals(4, DatabaseUtils.queryNumEntries(new QRDBHelper(app).getReadableDatabase(), "qr_list3", "type = ?", new String[]{"Scan"}));
    }

    @Test
    public void scannedMailContactAndEventCodesAreShownAndRedrawn() throws Exception {
        // Scanned text, text shown under the label, text the redrawn code holds.
        String[][] cases = {
                {"mailto:?subject=Hello", "Hello", "MAILTO:?subject=Hello"},
                {"mailto:?subject=Hi&body=See you", "Hi\nSee you", "MAILTO:?subject=Hi&body=See you"},
                {"BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nTEL;CELL:5550001\nEND:VCARD", "Ann Lee", "TEL;CELL:5550001"},
                {"BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20240105\nDTEND:20240106T120000\nEND:VEVENT",
                        "Party\n20240105\n6 Jan 2024 120000\n", "DTSTART:20240105"},
        };
        // For mail, the redrawn code uses upper-case MAILTO while the shown text puts subject and
        // body on separate lines. The contact shows the given name before the family name from
        // N:Lee;Ann. The event shows a start without a time as given but reformats an end that has
        // one.
        for (String[] c : cases) {
            ScanResult result = scan(c[0], "QR_CODE");
            String shown = text(result, R.id.typeData) + text(result, R.id.typeDataSub);
            assertTrue(c[0] + " -> " + shown, shown.contains(c[1]));
            assertTrue(c[0], TestSupport.decode((ImageView) result.findViewById(R.id.qrImg)).contains(c[2]));
        }
        // The four mail, contact and event scans are stored as Scan rows as well.
        assertEquals(4, DatabaseUtils.queryNumEntries(new QRDBHelper(app).getReadableDatabase(), "qr_list3", "type = ?", new String[]{"Scan"}));
    }

    @Test
    public void shareWithNothingDrawnSharesNothing() {
        // A version 4.0 contact card is not redrawn.
        ScanResult result = scan("BEGIN:VCARD\nVERSION:4.0\nFN:Ann Lee\nEND:VCARD", "QR_CODE");
        // The empty image view is the precondition the share check below depends on.
        assertNull(((ImageView) result.findViewById(R.id.qrImg)).getDrawable());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops any starts left over from the scan, so the check below sees only what sharing
        // starts.
        shadowOf(result).clearNextStartedActivities();
        result.shareScannedResult(null);
        // Runs posted work for up to a second so that a delayed share start would still be seen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void beepFollowsTheSoundSetting() {
        // Checks both settings in turn, writing the preference synchronously with commit before
        // each scanner is built.
        for (boolean sound : new boolean[]{false, true}) {
            app.getSharedPreferences(AppSettingsModelAdapter.SHARED_PREF, Context.MODE_PRIVATE).edit().putBoolean("sound", sound).commit();
            ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
            Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
            // The fallback is the opposite of the expected value, so this passes only when
            // BEEP_ENABLED is present and matches the setting.
            assertEquals(sound, capture.getBooleanExtra(Intents.Scan.BEEP_ENABLED, !sound));
            // The capture intent must resolve to an activity through the package manager.
            assertNotNull(app.getPackageManager().resolveActivity(capture, 0));
        }
    }

    @Test
    public void copySaveAndShareTheScannedCode() {
        ScanResult result = scan("hello scanner", "QR_CODE");
        result.copyScannedResult(null);
        assertEquals("hello scanner", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result.saveScannedResult(null);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/QRBarcode").listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty .jpeg must land in Pictures/QRBarcode under external storage.
        assertTrue(saved[0].getName().endsWith(".jpeg") && saved[0].length() > 0);

        result.shareScannedResult(null);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        // Shared files go through the provider whose authority is the package name plus
        // ".provider".
        assertEquals(app.getPackageName() + ".provider", uris.get(0).getAuthority());
    }

    @Test
    public void deniedStorageShowsTheRefusal() {
        ScanResult result = scan("hello scanner", "QR_CODE");
        // Without write permission granted, saving must request it instead of writing.
        result.saveScannedResult(null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(result).getLastRequestedPermission().requestedPermissions[0]);
        // Answers with request code 2, the code this test expects the activity to use for the
        // storage request, and a denial.
        result.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
        // The refusal must leave no save folder behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures/QRBarcode").exists());
    }

    @Test
    public void validators() {
        assertTrue(MainActivity.urlValidator("https://example.com/a?b=c"));
        assertTrue(MainActivity.urlValidator("www.example.org"));
        assertFalse(MainActivity.urlValidator("just some words"));
        assertTrue(MainActivity.isbnValidator("9780306406157"));
        assertTrue(MainActivity.isbnValidator("9791234567896"));
        assertFalse(MainActivity.isbnValidator("9780306406158"));
        assertFalse(MainActivity.isbnValidator("4006381333931"));
        assertFalse(MainActivity.isbnValidator("978030640615"));
    }
}
