/* Small replacement, written from this app's calls, for the com.luseen.spacenavigation library, which no registry here serves. */
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
