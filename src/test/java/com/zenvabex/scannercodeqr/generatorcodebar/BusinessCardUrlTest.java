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

import java.util.Arrays;

/**
 * The business-card designs that take a URL (Sixth, Eight) or coordinates (Fourth, Fifth) refuse
 * text that is not one.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardUrlTest {

    @Test
    public void invalidUrlIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checked = 0;
        for (Object[] d : BusinessCardsTest.designs()) {
            if (!Arrays.asList(SixthCardDesign.class, EightCardDesign.class).contains(d[1])) {
                continue;
            }
            Object[] fields = (Object[]) d[3];
            @SuppressWarnings("unchecked")
            Activity card = new BusinessCardsTest((String) d[0], (Class<? extends Activity>) d[1], (Integer) d[2],
                    fields, (String) d[4], (String) d[5]).openFilled(fields.length);
            ((EditText) card.findViewById(R.id.url)).setText("not a url");
            ShadowToast.reset();
            BusinessCardsTest.tap(card, R.id.save);

            assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast());
            assertEquals(0, BusinessCardsTest.savedPictures().length);
            checked++;
        }
        assertEquals(2, checked);
    }

    @Test
    public void coordinateThatIsNotANumberIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checked = 0;
        for (Object[] d : BusinessCardsTest.designs()) {
            if (!Arrays.asList(FourthCardDesign.class, FifthCardDesign.class).contains(d[1])) {
                continue;
            }
            Object[] fields = (Object[]) d[3];
            @SuppressWarnings("unchecked")
            Activity card = new BusinessCardsTest((String) d[0], (Class<? extends Activity>) d[1], (Integer) d[2],
                    fields, (String) d[4], (String) d[5]).openFilled(fields.length);
            ((EditText) card.findViewById(R.id.latitude)).setText("12,5");
            ShadowToast.reset();
            BusinessCardsTest.tap(card, R.id.save);
            BusinessCardsTest.tap(card, R.id.share);

            assertEquals("Enter latitude and longitude as numbers", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(card).getNextStartedActivity());
            assertEquals(0, BusinessCardsTest.savedPictures().length);
            checked++;
        }
        assertEquals(2, checked);
    }
}
