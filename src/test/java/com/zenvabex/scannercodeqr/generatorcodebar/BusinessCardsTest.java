/*
 * Runs once for each card design. Each row of designs() gives a display name, the design's
 * activity, the drawable its list card shows, its field ids paired with valid values, the toast
 * expected when the last field is empty, and the payload the QR must decode to. The tests open the
 * design with Robolectric, type the pairs with openFilled, and press save or share through tap so
 * that a one-second delay passes. They then read toasts, started intents and the files in
 * Pictures/QRBarcode under external storage. BusinessCardUrlTest uses designs, tap and
 * savedPictures as well.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateBusinessCard.GenerateBusinessCardsActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.EightCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FifthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FirstCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FourthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SecondCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SeventhCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SixthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.ThirdCardDesign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Each of the eight business-card designs, from the card list through save and share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardsTest {

    /**
     * The expected vCard lines are joined with the platform line separator, so the designs must
     * build their vCards with the same separator.
     */
    private static final String NL = System.lineSeparator();
    private static final String FILL = "Please fill out the required field";
    private static final String FILL_ALL = "Please fill out all the required field";

    /**
     * The name pattern {0} shows each run under the design's display name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> designs() {
        String contact = "TITLE:Engineer" + NL + "ADR:1 Main St" + NL + "TEL;CELL:+15550100" + NL
                + "EMAIL;WORK;INTERNET:ada@example.com" + NL + "URL:https://example.com" + NL + "END:VCARD";
        // Joined with the contact lines, the first design's payload is BEGIN, VERSION, FN, TITLE,
        // ADR, TEL;CELL, EMAIL, URL and END, one per line.
        String head = "BEGIN:VCARD" + NL + "VERSION:3.0" + NL + "FN:Ada" + NL;
        Object[] contactFields = {R.id.name, "Ada", R.id.designation, "Engineer", R.id.address, "1 Main St",
                R.id.phone, "+15550100", R.id.email, "ada@example.com", R.id.website, "https://example.com"};
        // Copying to length 14 appends two null slots, which the organization id and value then
        // fill; organization stays last, so the empty-field test leaves it blank.
        Object[] withOrganization = Arrays.copyOf(contactFields, 14);
        withOrganization[12] = R.id.organization;
        withOrganization[13] = "Acme";
        // The longitude is typed as -7 but expected as -7.0 in the payload, the way a double
        // prints it.
        Object[] geo = {R.id.latitude, "12.5", R.id.longitude, "-7"};
        // Fields are listed so that the last one is the one left empty by the empty-field test;
        // the expected toast is null where the design shows none.
        return Arrays.asList(new Object[][]{
                {"First", FirstCardDesign.class, R.drawable.first_card_design, contactFields, FILL, head + contact},
                {"Second", SecondCardDesign.class, R.drawable.second_card_design, withOrganization, FILL,
                        head + "ORG:Acme" + NL + contact},
                {"Third", ThirdCardDesign.class, R.drawable.third_card_design, contactFields, FILL, head + contact},
                {"Fourth", FourthCardDesign.class, R.drawable.fourth_card_design, geo, FILL_ALL, "geo:12.5,-7.0"},
                {"Fifth", FifthCardDesign.class, R.drawable.fifth_card_design, geo, FILL_ALL, "geo:12.5,-7.0"},
                {"Sixth", SixthCardDesign.class, R.drawable.sixth_card_design,
                        new Object[]{R.id.url, "https://example.com", R.id.companyName, "Acme"}, null,
                        "https://example.com"},
                {"Seventh", SeventhCardDesign.class, R.drawable.seventh_card_design,
                        new Object[]{R.id.subject, "Hello", R.id.body, "Hi there", R.id.email, "ada@example.com"},
                        FILL, "MAILTO:ada@example.com?subject=Hello&body=Hi there"},
                {"Eight", EightCardDesign.class, R.drawable.eight_card_design,
                        new Object[]{R.id.url, "https://example.com", R.id.name, "Ada"}, null, "https://example.com"},
        });
    }

    private final Class<? extends Activity> design;
    private final int image;
    private final Object[] fields;
    private final String emptyToast;
    private final String qrText;

    /**
     * The name parameter is not stored; the runner uses it only for the test's display name.
     */
    public BusinessCardsTest(String name, Class<? extends Activity> design, int image, Object[] fields,
                             String emptyToast, String qrText) {
        this.design = design;
        this.image = image;
        this.fields = fields;
        this.emptyToast = emptyToast;
        this.qrText = qrText;
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void tapOnTheCardShowingTheDesignOpensIt() {
        Activity list = Robolectric.buildActivity(GenerateBusinessCardsActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.businessRecyclerView);
        int shown = 0;
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // A row further down has no holder until it is scrolled to and laid out; the 100 ms
            // idle lets that layout run before the lookup.
            cards.scrollToPosition(i);
            idle(Duration.ofMillis(100));
            View row = cards.findViewHolderForAdapterPosition(i).itemView;
            ImageView picture = row.findViewById(R.id.cardImage);
            // Compares the resource id that the card's drawable was created from with this
            // design's drawable.
            if (shadowOf(picture.getDrawable()).getCreatedFromResId() == image) {
                shown++;
                row.performClick();
            }
        }
        // Exactly one card may show this design, so a duplicated or missing card picture fails
        // here.
        assertEquals(1, shown);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(design.getName(), started.getComponent().getClassName());
        // The design must open with no extras, starting from empty fields.
        assertNull(started.getExtras());
    }

    @Test
    public void saveWritesFrontAndBackPicturesWithTheQrCode() throws Exception {
        Activity card = openFilled(fields.length);
        tap(card, R.id.save);

        // The QR shown on screen is read from the ImageView as a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrImg)).getDrawable()).getBitmap();
        assertEquals(qrText, TestSupport.decode(qr));
        // Front picture first, then back, in the order savedPictures sorts them.
        File[] pictures = savedPictures();
        assertEquals(2, pictures.length);
        // The success toast names only the front file.
        assertEquals("File Saved to " + pictures[0], ShadowToast.getTextOfLatestToast());
        int[] containers = {R.id.frontImageContainer, R.id.backImageContainer};
        // Each saved picture must have the pixel size of its container view as laid out on screen.
        for (int i = 0; i < 2; i++) {
            Bitmap saved = picture(pictures[i]);
            View container = card.findViewById(containers[i]);
            assertEquals(container.getWidth(), saved.getWidth());
            assertEquals(container.getHeight(), saved.getHeight());
        }
        // The QR must also decode from the saved back picture, not only from the screen.
        assertEquals(qrText, TestSupport.decode(picture(pictures[1])));
    }

    @Test
    public void shareSendsBothPicturesAsContentUris() throws Exception {
        Activity card = openFilled(fields.length);
        tap(card, R.id.share);

        Intent sent = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("image/*", sent.getType());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File[] pictures = savedPictures();
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            // Each URI is a content URI under the package name plus .provider and ends in a file
            // name; URI i matches picture i, so the front goes first.
            assertEquals("content", uris.get(i).getScheme());
            assertEquals(card.getPackageName() + ".provider", uris.get(i).getAuthority());
            assertEquals(pictures[i].getName(), uris.get(i).getLastPathSegment());
        }

        // Once saved, a second tap shares the same files at once, without capturing again.
        card.findViewById(R.id.share).performClick();
        // Compared as whole lists, so the second share must carry the same URIs in the same order.
        assertEquals(uris, shadowOf(card).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareAfterAnEditSendsTheEditedCard() throws Exception {
        Activity card = openFilled(fields.length);
        tap(card, R.id.share);
        // Takes the first share's intent off the queue, so the next read returns the share made
        // after the edit.
        shadowOf(card).getNextStartedActivity();
        // An edit that keeps the field valid: a digit, or a path where the field is a URL.
        String edited = fields[1] + (qrText.equals(fields[1]) ? "/1" : "1");
        ((EditText) card.findViewById((Integer) fields[0])).setText(edited);
        // For Fourth, the latitude 12.5 becomes 12.51; for Sixth, whose first value equals the
        // payload, the URL gains /1.
        tap(card, R.id.share);

        ArrayList<Uri> uris = shadowOf(card).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The back picture is the second URI; it is found in the picture folder by its last path
        // segment.
        File back = new File(Environment.getExternalStorageDirectory(),
                "Pictures/QRBarcode/" + uris.get(1).getLastPathSegment());
        // The expected payload is the original with the first value replaced, for example
        // geo:12.5,-7.0 becomes geo:12.51,-7.0. The share must therefore capture the edited card
        // rather than send the earlier files again.
        assertEquals(qrText.replace((String) fields[1], edited), TestSupport.decode(picture(back)));
    }

    @Test
    public void aFailedWriteShowsNoSavedMessageAndSharesNothing() throws Exception {
        // A plain file where the picture folder belongs: the folder can't be made, so no write succeeds.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdirs creates Pictures so that the plain file QRBarcode can be created inside it.
        pictures.mkdirs();
        new File(pictures, "QRBarcode").createNewFile();
        Activity card = openFilled(fields.length);
        // Share, then save, both with the folder path already blocked.
        tap(card, R.id.share);
        tap(card, R.id.save);

        // No toast may appear at all, neither a success message nor any other.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void emptyFieldShowsTheMessageAndNeitherSavesNorShares() {
        // Stopping two entries short leaves the last pair untyped; for example, First's twelve
        // entries give five typed pairs and an empty website.
        Activity card = openFilled(fields.length - 2);
        tap(card, R.id.save);
        // For Sixth and Eight the expected value is null, which means no toast at all.
        assertEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        tap(card, R.id.share);

        assertNull(shadowOf(card).getNextStartedActivity());
        // A failed input check must write nothing, whether it came from save or from share.
        assertEquals(0, savedPictures().length);
    }

    @Test
    public void withoutPermissionTheRationaleAsksAndOnlyAGrantSaves() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // With the rationale flag set, the design is expected to show its own dialog before asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(storage, true);
        Activity card = openFilled(fields.length);
        // Tapped without idling, so the dialog is read as soon as the click returns.
        card.findViewById(R.id.save).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        rationale.findViewById(R.id.yes_button).performClick();

        assertFalse(rationale.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertArrayEquals(new String[]{storage}, request.requestedPermissions);
        // Robolectric does not answer permission requests, so the test delivers the result itself,
        // first as a denial.
        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(Duration.ofSeconds(1));
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedPictures().length);
        // The same request answered as granted must lead to both pictures being written.
        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(Duration.ofSeconds(1));
        assertEquals(2, savedPictures().length);
    }

    /** Opens the design and types the first {@code count / 2} fields of its list. */
    Activity openFilled(int count) {
        // setup takes the activity through create, start, resume and visible before any field is
        // typed.
        Activity card = Robolectric.buildActivity(design).setup().get();
        // Entries come in id/value pairs, so the loop steps by two; an even count types count / 2
        // pairs from the start of the list.
        for (int i = 0; i < count; i += 2) {
            ((EditText) card.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        return card;
    }

    /** Taps the button and lets the design's one-second capture delay pass. */
    static void tap(Activity card, int button) {
        // Every press waits out one second of main-looper time, so delayed work has run before the
        // caller checks files, toasts or intents.
        card.findViewById(button).performClick();
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        // idleFor advances the paused main looper's clock and runs the tasks that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The written pictures, front first: the back picture's name extends the front's. */
    static File[] savedPictures() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/QRBarcode").listFiles();
        // listFiles returns null when the folder is missing or is a plain file; that case counts
        // as no pictures.
        if (files == null) {
            return new File[0];
        }
        // The back picture's name is longer, so sorting by name length puts the front first.
        Arrays.sort(files, Comparator.comparingInt(f -> f.getName().length()));
        return files;
    }

    /** Decoded from bytes: BitmapFactory.decodeFile needs java.io opened to Robolectric. */
    private static Bitmap picture(File file) throws Exception {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // The first two bytes must be the JPEG start-of-image marker FF D8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
