/*
 * Holds one int image resource identifier for a card item, set when constructed and replaceable
 * later through the setter.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.DataModel;

public class BusinessCard {

    private int mImageResource;


    public BusinessCard(int imageResource) {
        mImageResource = imageResource;
    }





    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int mImageResource) {
        this.mImageResource = mImageResource;
    }




}
