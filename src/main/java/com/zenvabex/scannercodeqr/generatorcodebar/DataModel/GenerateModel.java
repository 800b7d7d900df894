package com.zenvabex.scannercodeqr.generatorcodebar.DataModel;

/**
 * Row data for a generate option: an icon resource id, a title and a subtitle, all fixed at
 * construction.
 */
public class GenerateModel {

    private int mImageResource;
    private String titleText;
    private String subTitleText;


    public GenerateModel(int imageResource, String titleText, String subTitleText) {
        mImageResource = imageResource;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }
}
