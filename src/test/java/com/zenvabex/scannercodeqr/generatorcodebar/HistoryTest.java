/*
 * Drives the history screens end to end under Robolectric. Each test first adds a history row,
 * either by running a generator or scanner screen or by inserting straight into the qr_list3
 * table. It then opens History, taps the first row and follows the started intent into
 * HistoryResult. The result's two text views and the code drawn in qrImg are checked through
 * TestSupport.decode, along with copy, save and share. Rows pile up in the application's database
 * during a test, so every step relies on the newest row being listed first.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.HistoryResult;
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
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Starts GenerateQRResult with a type extra and extras given as name/value pairs. The extras
     * must come in pairs, or extras[i + 1] runs past the end; ("SMS", "number", "5551234", "body",
     * "See you") adds two extras. The tests rely on that screen's setup adding the row that
     * History then lists.
     */
    private static void generate(String type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRResult.class).putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildActivity(GenerateQRResult.class, intent).setup();
    }

    /** Stores a history row that holds this code. */
    private static void store(String data, String codeType) {
        // Skips every screen: the row holds only the raw text and its format, labelled as a Scan
        // in Text format, so History has to classify encodeData itself.
        ContentValues row = new ContentValues();
        row.put("type", "Scan");
        row.put("codeType", codeType);
        row.put("typeFormat", "Text");
        row.put("encodeData", data);
        new QRDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("qr_list3", null, row);
    }

    /** Opens History, taps its first row and returns what that tap started. */
    private static Intent tapNewest(History history) {
        RecyclerView list = history.findViewById(R.id.historyRecyclerView);
        // The tests treat child 0 as the newest row. getNextStartedActivity returns null when the
        // tap started nothing, and the checksum test relies on that.
        list.getChildAt(0).performClick();
        return shadowOf(history).getNextStartedActivity();
    }

    /**
     * Runs before every test in this class; ScanTest makes the same call before each of its tests.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void entriesReopenNewestFirstWithTheirTypeTextAndCode() throws Exception {
        // Each case holds the action that adds a row, the type extra History must pass on, text
        // that must appear on the result screen and, optionally, the exact text the redrawn code
        // must decode to. The cases cover parsing edges: a colon inside a URL or an SMS body, text
        // that merely contains "wifi:" staying TEXT, a stored Wi-Fi string whose fields come back
        // reordered, and mail with an empty subject showing its body instead.
        Object[][] cases = {
                {(Runnable) () -> ScanTest.scan("https://example.com/a:b", "QR_CODE"), "URL", "https://example.com/a:b"},
                {(Runnable) () -> generate("SMS", "number", "5551234", "body", "See you"), "SMS", "See you"},
                {(Runnable) () -> generate("WIFI", "ssid", "HomeNet", "password", "pw12345"), "WIFI", "HomeNet"},
                {(Runnable) () -> generate("VCARD", "firstName", "Ann", "lastName", "Lee", "telPersonal", "5559876", "website", "https://ann.example.com"), "VCARD", "https://ann.example.com"},
                {(Runnable) () -> generate("EMAIL", "recipient", "ann@example.com", "subject", "Hi", "body", ""), "EMAIL2", "Hi"},
                {(Runnable) () -> generate("EMAIL", "recipient", "bob@example.net", "subject", "", "body", "Body here"), "EMAIL2", "Body here", "MAILTO:bob@example.net?body=Body here"},
                {(Runnable) () -> ScanTest.scan("9780306406157", "EAN_13"), "ISBN", "9780306406157"},
                {(Runnable) () -> ScanTest.scan("036000291452", "UPC_A"), "Product", "036000291452"},
                {(Runnable) () -> ScanTest.scan("Boarding pass 42", "PDF_417"), "PDF417", "Boarding pass 42"},
                {(Runnable) () -> ScanTest.scan("Lot 7734", "DATA_MATRIX"), "DATAMATRIX", "Lot 7734"},
                {(Runnable) () -> store("Meet at the wifi: cafe", "QR_CODE"), "TEXT", "Meet at the wifi: cafe"},
                {(Runnable) () -> store("WIFI:S:CafeNet;T:WEP;P:pw12345;;", "QR_CODE"), "WIFI", "CafeNet", "WIFI:T:WEP;S:CafeNet;P:pw12345;H:;"},
                {(Runnable) () -> generate("SMS", "number", "5551234", "body", "Meet at 10:30"), "SMS", "Meet at 10:30"},
                {(Runnable) () -> generate("EMAIL", "recipient", "ann@example.com", "subject", "Re: lunch", "body", ""), "EMAIL2", "Re: lunch"},
                {(Runnable) () -> store("MATMSG:TO:ann@example.com;SUB:Hi;;", "QR_CODE"), "EMAIL", "ann@example.com"},
                {(Runnable) () -> store("BEGIN:VEVENT" + History.NEW_LINE + "SUMMARY:Picnic" + History.NEW_LINE + "DESCRIPTION:" + History.NEW_LINE
                        + "DTSTART:20260704" + History.NEW_LINE + "DTEND:20260705" + History.NEW_LINE + "END:VEVENT", "QR_CODE"), "VEVENT", "20260705"},
        };
        for (Object[] c : cases) {
            ((Runnable) c[0]).run();
            // A fresh History is built on each pass so that its list includes the row the action
            // just added, on top of the rows from earlier passes.
            History history = Robolectric.buildActivity(History.class).setup().get();
            Intent opened = tapNewest(history);
            assertEquals(HistoryResult.class.getName(), opened.getComponent().getClassName());
            assertEquals(c[1], opened.getStringExtra("type"));
            HistoryResult result = Robolectric.buildActivity(HistoryResult.class, opened).setup().get();
            // Both text views are joined with a space so that a value may appear under either one.
            // No part may show the raw "&body" fragment of a mail query.
            String shown = ((TextView) result.findViewById(R.id.typeData)).getText() + " " + ((TextView) result.findViewById(R.id.typeDataSub)).getText();
            assertTrue(shown, shown.contains((String) c[2]));
            assertFalse(shown, shown.contains("&body"));
            assertNotNull(TestSupport.decode((ImageView) result.findViewById(R.id.qrImg)));
            // Only cases with a fourth element pin the decoded text exactly; the rest only need
            // some code to be drawn.
            if (c.length > 3) {
                assertEquals(c[3], TestSupport.decode((ImageView) result.findViewById(R.id.qrImg)));
            }
            // The contact case also checks that the personal phone number is both shown and
            // written into the code as a TEL;CELL line.
            if (c[1].equals("VCARD")) {
                assertTrue(shown, shown.contains("5559876"));
                assertTrue(TestSupport.decode((ImageView) result.findViewById(R.id.qrImg)).contains("TEL;CELL:5559876"));
            }
        }
    }

    @Test
    public void aRowFailingItsChecksumShowsAToast() {
        // This stored code differs only in its last digit from the one the other tests use as a
        // valid ISBN. With format EAN13, the tap must start nothing and show the refusal toast.
        ContentValues row = new ContentValues();
        row.put("type", "Scan");
        row.put("codeType", "EAN_13");
        row.put("typeFormat", "EAN13");
        row.put("encodeData", "9780306406158");
        row.put("timestamp", "01-01-2026 10:00:00");
        new QRDBHelper(app).getWritableDatabase().insert("qr_list3", null, row);
        History history = Robolectric.buildActivity(History.class).setup().get();
        assertNull(tapNewest(history));
        assertEquals("Not a valid EAN13 Barcode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copySaveAndShareFromHistory() {
        generate("TEXT", "data", "kept text");
        HistoryResult result = Robolectric.buildActivity(HistoryResult.class,
                tapNewest(Robolectric.buildActivity(History.class).setup().get())).setup().get();
        result.copyScannedResult(null);
        assertEquals("kept text", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // Write access is granted before saving; without it, the screen asks for the permission
        // instead, as ScanTest's denied-storage test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result.saveScannedResult(null);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/QRBarcode").listFiles();
        assertEquals(1, saved.length);
        // The name must be four digits, two, two, an underscore, then three two-digit groups
        // joined by hyphens, ending in .jpeg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.jpeg"));
        result.shareScannedResult(null);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The first stream URI must begin with the content scheme, so the image is shared through
        // a content provider rather than as a file path.
        assertEquals("content", share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString().substring(0, 7));
    }

    @Test
    public void aFailedSaveShowsNoSuccessAndSharesNothing() throws Exception {
        generate("TEXT", "data", "kept text");
        HistoryResult result = Robolectric.buildActivity(HistoryResult.class,
                tapNewest(Robolectric.buildActivity(History.class).setup().get())).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // A plain file named QRBarcode sits where the save folder would go, so the folder cannot
        // be created and the save has to fail.
        assertTrue(pictures.mkdirs() && new File(pictures, "QRBarcode").createNewFile());
        // Clears earlier toasts so that the null checks below see only what saving and sharing
        // produce.
        ShadowToast.reset();
        result.saveScannedResult(null);
        assertNull(ShadowToast.getTextOfLatestToast());
        result.shareScannedResult(null);
        // Lets up to a second of posted main-thread work run, so a late toast or share start would
        // still be caught.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
