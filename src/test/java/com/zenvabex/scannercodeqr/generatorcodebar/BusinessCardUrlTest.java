/*
 * Reuses BusinessCardsTest's parameter table and helpers to open each matching design with every
 * field validly filled, then overwrites one field with unusable text and taps save and share. For
 * each case it expects that case's toast as the latest one, no started activity and no written
 * picture.
 */
package com.zenvabex.scannercodeqr.generatorcodebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.EightCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FifthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.FourthCardDesign;
import com.zenvabex.scannercodeqr.generatorcodebar.CardDesigns.SixthCardDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The business-card designs that take a URL (Sixth, Eight) or coordinates (Fourth, Fifth) refuse
 * text that is not one.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardUrlTest {

    @Test
    public void textThatIsNotAUrlOrANumberIsRefused() {
        // With storage permission already granted, only the input check is left to stop a save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each case gives the design class, the field id, the bad text and the expected toast;
        // 12,5 uses a comma as its decimal separator, so it does not parse as a number.
        Object[][] cases = {
                {SixthCardDesign.class, R.id.url, "not a url", "Please enter a valid URL"},
                {EightCardDesign.class, R.id.url, "not a url", "Please enter a valid URL"},
                {FourthCardDesign.class, R.id.latitude, "12,5", "Enter latitude and longitude as numbers"},
                {FifthCardDesign.class, R.id.latitude, "12,5", "Enter latitude and longitude as numbers"},
        };
        int checked = 0;
        for (Object[] d : BusinessCardsTest.designs()) {
            for (Object[] c : cases) {
                // Class objects are unique per class loader, so a reference comparison finds the
                // design row for the case.
                if (c[0] != d[1]) {
                    continue;
                }
                Object[] fields = (Object[]) d[3];
                // A throwaway BusinessCardsTest built from the design row gives access to
                // openFilled, which types every field pair before one of them is overwritten.
                @SuppressWarnings("unchecked")
                Activity card = new BusinessCardsTest((String) d[0], (Class<? extends Activity>) d[1], (Integer) d[2],
                        fields, (String) d[4], (String) d[5]).openFilled(fields.length);
                ((EditText) card.findViewById((Integer) c[1])).setText((String) c[2]);
                // Cleared so that the latest toast can only come from this card's taps.
                ShadowToast.reset();
                BusinessCardsTest.tap(card, R.id.save);
                BusinessCardsTest.tap(card, R.id.share);

                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(card).getNextStartedActivity());
                assertEquals(0, BusinessCardsTest.savedPictures().length);
                checked++;
            }
        }
        // Four matches mean each case found its design; if a design class were renamed, its case
        // would otherwise be skipped without a failure.
        assertEquals(4, checked);
    }
}
