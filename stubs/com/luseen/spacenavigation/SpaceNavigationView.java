/* Small replacement, written from this app's calls, for the com.luseen.spacenavigation library, which no registry here serves. */
package com.luseen.spacenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A bottom bar: the icon of each added item, with a centre button in the middle. No item is
 * selected until one is tapped; a tap on the selected item again counts as a reselection.
 */
public class SpaceNavigationView extends LinearLayout {
    private final ArrayList<SpaceItem> items = new ArrayList<>();
    private SpaceOnClickListener listener;
    private int selectedIndex = -1;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() / 2) {
                addCentreButton();
            }
            final int index = i;
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(items.get(i).itemIcon);
            icon.setContentDescription(items.get(i).itemName);
            icon.setOnClickListener(v -> onItemTapped(index));
            addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    private void addCentreButton() {
        Button centre = new Button(getContext());
        centre.setText("Scan");
        centre.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCentreButtonClick();
            }
        });
        addView(centre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void onItemTapped(int index) {
        boolean reselected = index == selectedIndex;
        selectedIndex = index;
        if (listener == null) {
            return;
        }
        if (reselected) {
            listener.onItemReselected(index, items.get(index).itemName);
        } else {
            listener.onItemClick(index, items.get(index).itemName);
        }
    }
}
