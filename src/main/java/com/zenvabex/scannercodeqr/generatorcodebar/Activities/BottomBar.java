/*
 * Fills a SpaceNavigationView for whichever screen calls attach: four icon-only items are added in
 * a fixed order, and one listener either maps the tapped item's index through SECTIONS or opens
 * NavigationScan for the centre button. The listener captures the calling Activity, which is both
 * the screen that starts the next one and the one finished on item taps.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities;

import android.app.Activity;
import android.content.Intent;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.GenerateBusinessCard.GenerateBusinessCardsActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Activities.History.History;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.zenvabex.scannercodeqr.generatorcodebar.Settings.AppSettings;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

/**
 * The bottom bar as GenerateBusinessCardsActivity wires it, for the other screens that show it:
 * items 0 Generate, 1 Business cards, 2 History and 3 Settings open their section and finish the
 * screen; the centre button opens the scanner and keeps it.
 */
public class BottomBar {

    /**
     * The item index the view reports is used directly as the index here, so this order must match
     * the order of the addSpaceItem calls in attach; item 2, for example, opens History.
     */
    private static final Class<?>[] SECTIONS = {GenerateQRBarcodeActivity.class,
            GenerateBusinessCardsActivity.class, History.class, AppSettings.class};

    public static void attach(final Activity activity, SpaceNavigationView spaceNavigationView) {
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_generate_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_card_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_history_bottom));
        spaceNavigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_settings_bottom));
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // The caller is not finished here, so leaving the scanner returns to it.
                activity.startActivity(new Intent(activity, NavigationScan.class));
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // An index outside 0 to 3 would throw ArrayIndexOutOfBoundsException, so a fifth
                // item needs a fifth class added here.
                activity.startActivity(new Intent(activity, SECTIONS[itemIndex]));
                // Without this each section switch would leave the previous screen on the back
                // stack.
                activity.finish();
            }

            // Tapping the item already selected does nothing.
            @Override
            public void onItemReselected(int itemIndex, String itemName) {
            }
        });
    }
}
