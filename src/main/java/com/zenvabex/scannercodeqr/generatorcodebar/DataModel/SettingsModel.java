/*
 * Pairs an int image resource with a title string for one settings entry, and both values can be
 * changed after construction.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.DataModel;

public class SettingsModel {

    private int mImageResource;
    private String titleText;




    public SettingsModel(int imageResource, String titleText) {
        mImageResource = imageResource;
        this.titleText = titleText;
    }


    /**
     * Does the same as setTitleText, so either method can relabel an entry after it has been
     * built.
     */
    public void changeTitleText(String titleText)
    {
        this.titleText = titleText;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int mImageResource) {
        this.mImageResource = mImageResource;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }




}
