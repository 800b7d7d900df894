/*
 * Drives every QR and barcode kind from end to end. For each KINDS row it opens the generate
 * screen, turns to the row's page, taps its row, types the fields and presses generate, then
 * checks the result screen's text, the decoded code and the newest row of the history table. Other
 * tests check that missing or invalid input only shows a toast, that copy, save and share work
 * through the clipboard, a timestamped JPEG and a content URI, that a failed or empty save reports
 * no success, and how calendar dates are shown.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;


import android.net.Uri;
import android.os.Environment;

import android.widget.EditText;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;





import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.AddressQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ContactQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.EmailQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.GeoQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ISBNBarcode;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.ProductBarcode;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.SMSQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.TextQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.URLQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQR.WifiQR;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRBarcodeActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateQRResult;
import com.zenvabex.scannercodeqr.generatorcodebar.Database.QRDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateTest {

    // Each kind: page (0 QR, 1 barcode), row, input screen, field ids and values, text shown on the
    // result screen, payload in the code and in the database.
    private static final Object[][] KINDS = {
            {0, 0, URLQR.class, new Object[]{R.id.data, "https://example.com"}, "https://example.com", "https://example.com"},
            {0, 1, TextQR.class, new Object[]{R.id.data, "Hello QR"}, "Hello QR", "Hello QR"},
            {0, 2, SMSQR.class, new Object[]{R.id.number, "12345", R.id.body, "Hi"}, "12345", "SMSTO:12345:Hi"},
            {0, 3, WifiQR.class, new Object[]{R.id.ssid, "Home", R.id.password, "pw"}, "Home", "WIFI:T:WPA;S:Home;P:pw;H:;"},
            {0, 4, ContactQR.class, new Object[]{R.id.contact, "5551234"}, "5551234", "tel:5551234"},
            {0, 5, EmailQR.class, new Object[]{R.id.recipient, "a@b.c", R.id.subject, "S", R.id.body, "B"}, "a@b.c",
                    "MAILTO:a@b.c?subject=S&body=B"},
            // The mobile number goes on a "TEL;CELL:" line (#8).
            {0, 6, AddressQR.class, new Object[]{R.id.firstName, "Ann", R.id.telPersonal, "5550001"}, "Ann\n5550001",
                    "BEGIN:VCARD\nVERSION:3.0\nN:;Ann\nFN:Ann\nORG:\nTITLE:\nADR:\nTEL;WORK;VOICE:\nTEL;CELL:5550001\n"
                            + "TEL;FAX:\nEMAIL;WORK;INTERNET:\nURL:\nEND:VCARD"},
            {0, 7, GeoQR.class, new Object[]{R.id.latitude, "10.5", R.id.longitude, "20.25"}, "10.5, 20.25", "geo:10.5,20.25"},
            {1, 0, ProductBarcode.class, new Object[]{R.id.product, "036000291452"}, "036000291452", "036000291452"},
            {1, 1, ISBNBarcode.class, new Object[]{R.id.isbn, "9780306406157"}, "9780306406157", "9780306406157"},
    };

    @Before
    public void forgetFileProviderRoots() throws Exception {
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void eachKindGoesFromTheGenerateScreenToAStoredDecodableCode() throws Exception {
        for (Object[] kind : KINDS) {
            // Reaches the input screen through the same tap a user makes, so a wrong row order in
            // the generate lists fails here.
            Activity input = openInputScreen((Integer) kind[0], (Integer) kind[1]);
            // The row must open the expected input class; for example, page 0 row 3 must open
            // WifiQR.
            assertEquals(kind[2], input.getClass());
            Object[] fields = (Object[]) kind[3];
            for (int i = 0; i < fields.length; i += 2) {
                ((EditText) input.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
            }
            // Pressing generate with valid input is expected to start the result screen directly.
            input.findViewById(R.id.generate).performClick();

            Intent started = shadowOf(input).getNextStartedActivity();
            assertEquals(GenerateQRResult.class.getName(), started.getComponent().getClassName());
            // Building the result screen from the started intent carries the input screen's extras
            // over.
            GenerateQRResult result = Robolectric.buildActivity(GenerateQRResult.class, started).setup().get();
            // The text shown can differ from the payload; GeoQR, for example, shows 10.5, 20.25
            // but encodes geo:10.5,20.25.
            assertEquals(kind[4], ((TextView) result.findViewById(R.id.typeData)).getText().toString());
            assertEquals(kind[5], decode(result));

            // Opened on the result's context, so it reads the database the result screen wrote to.
            QRDBHelper db = new QRDBHelper(result);
            // Picks the row with the highest _id, which is expected to be the one this kind's
            // result screen just stored.
            Cursor row = db.getReadableDatabase()
                    .rawQuery("SELECT type, encodeData FROM qr_list3 ORDER BY _id DESC LIMIT 1", null);
            assertTrue(row.moveToFirst());
            assertEquals("Generate", row.getString(0));
            assertEquals(kind[5], row.getString(1));
            // The cursor and the helper are closed on every pass, because the loop opens a new
            // pair for each kind.
            row.close();
            db.close();
        }
    }

    @Test
    public void missingOrUnusableInputShowsAToastAndStartsNothing() {
        // The single-entry cases type nothing, so every field is empty. ISBN 9780306406158 differs
        // from the valid 9780306406157 only in its check digit: the weighted sum of the first
        // twelve digits is 93, so 7 is correct. 036000291453 likewise breaks the check digit of
        // 036000291452, 03600029145 is one digit short, and - is no latitude.
        Object[][] cases = {
                {URLQR.class}, {TextQR.class}, {SMSQR.class}, {WifiQR.class}, {ContactQR.class}, {EmailQR.class},
                {AddressQR.class}, {GeoQR.class}, {ProductBarcode.class}, {ISBNBarcode.class},
                {ISBNBarcode.class, R.id.isbn, "9780306406158"},
                {ProductBarcode.class, R.id.product, "036000291453"},
                {ProductBarcode.class, R.id.product, "03600029145"},
                {GeoQR.class, R.id.latitude, "-", R.id.longitude, "20"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity input = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            for (int i = 1; i < c.length; i += 2) {
                ((EditText) input.findViewById((Integer) c[i])).setText((String) c[i + 1]);
            }
            // Counting toasts before the tap makes the check exactly one new toast, whatever
            // earlier cases showed.
            int toasts = ShadowToast.shownToastCount();
            input.findViewById(R.id.generate).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertNull(shadowOf(input).getNextStartedActivity());
        }
    }

    @Test
    public void copySaveAndShareAGeneratedCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result screen is opened directly with type and data extras, without going through an
        // input screen.
        Intent intent = new Intent(app, GenerateQRResult.class).putExtra("type", "URL").putExtra("data", "https://example.com");
        GenerateQRResult result = Robolectric.buildActivity(GenerateQRResult.class, intent).setup().get();

        result.findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the plain data, not a payload built from it.
        assertEquals("https://example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        // Clicked without idling, so the save is expected to finish within the click.
        result.findViewById(R.id.saveButton).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/QRBarcode").listFiles();
        assertEquals(1, saved.length);
        // The file name is a timestamp: a four-digit year, month and day, an underscore, then
        // hour, minute and second, ending in .jpeg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // The file must start with the JPEG start-of-image bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});

        result.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        // Even a single image is shared with ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        assertEquals(app.getPackageName() + ".provider", uris.get(0).getAuthority());
        // The URI's path must end with the saved file's name, which ties the shared URI to that
        // file.
        assertTrue(uris.get(0).getPath().endsWith(saved[0].getName()));
    }

    @Test
    public void aSaveThatWritesNothingShowsNoSuccessAndSharesNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For a drawn code, a file where the folder should be makes the write fail; empty data
        // draws no code, so there is nothing to write.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        assertTrue(new File(pictures, "QRBarcode").createNewFile());
        // The first pass uses valid data with the folder blocked. The second pass removes the
        // blocking file and uses empty data, so only the missing code can stop the save.
        for (String data : new String[]{"https://example.com", ""}) {
            if (data.isEmpty()) {
                assertTrue(new File(pictures, "QRBarcode").delete());
            }
            Intent intent = new Intent(app, GenerateQRResult.class).putExtra("type", "URL").putExtra("data", data);
            GenerateQRResult result = Robolectric.buildActivity(GenerateQRResult.class, intent).setup().get();
            result.findViewById(R.id.saveButton).performClick();
            result.findViewById(R.id.shareButton).performClick();
            // One second of main-looper time, so any delayed save or share work has run before the
            // checks.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String toast = ShadowToast.getTextOfLatestToast();
            // The toast text is passed as the assertion message, so a failure shows what appeared;
            // null and any text that is not a success both pass.
            assertFalse(toast, toast != null && toast.startsWith("File Saved"));
            assertNull(shadowOf(result).getNextStartedActivity());
        }
    }

    @Test
    public void calendarDatesOfAnyLengthAreShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRResult.class).putExtra("type", "VEVENT")
                .putExtra("summary", "Party").putExtra("start", "20240105T093000").putExtra("end", "20240106");
        GenerateQRResult result = Robolectric.buildActivity(GenerateQRResult.class, intent).setup().get();
        // The start, which has a time part, is shown as the day, a short month name, the year and
        // the time digits, while the date-only end is shown as typed; the encoded event keeps both
        // values unchanged.
        assertEquals("Party\n5 Jan 2024 093000\n20240106\n", ((TextView) result.findViewById(R.id.typeData)).getText().toString());
        assertEquals("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20240105T093000\nDTEND:20240106\nEND:VEVENT", decode(result));
    }

    // Opens the generate screen, turns to the page and taps the row; returns the screen it opens.
    private static Activity openInputScreen(int page, int row) throws Exception {
        GenerateQRBarcodeActivity screen = Robolectric.buildActivity(GenerateQRBarcodeActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Page 0 must be titled QR Code and page 1 Barcode, matching the page numbers in KINDS.
        assertEquals(page == 0 ? "QR Code" : "Barcode", pager.getAdapter().getPageTitle(page));
        // false switches pages without the smooth-scroll animation, so no animation time has to
        // pass.
        pager.setCurrentItem(page, false);
        RecyclerView list = screen.findViewById(page == 0 ? R.id.generateQRRecyclerView : R.id.generateBarcodeRecyclerView);
        // Scrolling and then idling gives the row a bound holder; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(row);
        shadowOf(screen.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The started intent is replayed into the class it names, so the input screen gets exactly
        // the extras the row sent.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private static String decode(Activity result) throws Exception {
        // Decodes the bitmap shown in the result screen's qrImg view.
        return TestSupport.decode((ImageView) result.findViewById(R.id.qrImg));
    }
}
