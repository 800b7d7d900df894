/*
 * Animates a ProgressBar by moving its progress from the constructor's from value to its to value.
 * On each frame it interpolates linearly between the two and sets the bar's progress to the
 * result, cut to an int.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class LoadingScreen extends Animation {
    private ProgressBar loadingBar;
    private Context context;
    private float from, to;

    public LoadingScreen(Context context, ProgressBar loadingBar, float from, float to) {
        this.context = context;
        this.loadingBar = loadingBar;
        this.from = from;
        this.to = to;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        // For example, from 0 and to 100 at interpolatedTime 0.25 give 25.0 and progress 25. The
        // int cast truncates, so 24.9 becomes 24.
        float value = from + (to - from) * interpolatedTime;
        loadingBar.setProgress((int) value);
    }
}
