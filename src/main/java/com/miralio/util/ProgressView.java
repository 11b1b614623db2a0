/*
 * Wraps an Android ProgressDialog that shows an indeterminate spinner and cannot be cancelled by
 * default. The spinner drawable comes from getProgressDrawable, which reads an app-wide animation
 * type and color, so each new instance picks up the current settings. show and dismiss check
 * whether the dialog is visible first, so repeated calls do nothing extra.
 */
package com.miralio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;

public class ProgressView {

    /**
     * Both constructors assign this, so the null checks below only matter if that changes.
     */
    private ProgressDialog progressDialog;

    public ProgressView(Context context) {

        // Applies the app's ProgressTheme style, and the custom drawable replaces the platform
        // spinner.
        progressDialog = new ProgressDialog(context, R.style.ProgressTheme);
        progressDialog.setIndeterminateDrawable(getProgressDrawable());
        progressDialog.setIndeterminate(true);
        // With setCancelable(false), the back key does not close the dialog.
        progressDialog.setCancelable(false);
    }

    public ProgressView(Context context, int progressStyle) {
        // This constructor builds the dialog with the context's default theme instead of
        // ProgressTheme.
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminateDrawable(getProgressDrawable());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public void show() {
        // Skipping the call when the dialog is already visible avoids showing the same dialog
        // twice.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void cancel() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Touching outside the dialog now cancels it, and on Android enabling that also makes the
     * dialog cancelable again.
     */
    public void setCancelableOnCancel() {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void setProgressStyle(int type){
        // The type is passed straight to ProgressDialog, for example STYLE_SPINNER or
        // STYLE_HORIZONTAL.
        progressDialog.setProgressStyle(type);
    }

    /**
     * Maps the app's animation type number to a SpinKit sprite: each value from 1 to 12 picks its
     * own sprite, and any other value falls back to Circle, the same as 8. For example, type 3
     * yields a Wave. The method is static, so it can supply a drawable without a dialog.
     */
    public static Drawable getProgressDrawable() {
        int progressAnimationType = MiraLioApplication.getProgressAnimationType();
        Sprite progressDrawable;
        switch (progressAnimationType) {
            case 9:
                progressDrawable = new CubeGrid();
                break;
            case 8:
                progressDrawable = new Circle();
                break;
            case 2:
                progressDrawable = new DoubleBounce();
                break;
            case 10:
                progressDrawable = new FadingCircle();
                break;
            case 11:
                progressDrawable = new FoldingCube();
                break;
            case 12:
                progressDrawable = new RotatingCircle();
                break;
            case 1:
                progressDrawable = new RotatingPlane();
                break;
            case 7:
                progressDrawable = new ThreeBounce();
                break;
            case 4:
                progressDrawable = new WanderingCubes();
                break;
            case 3:
                progressDrawable = new Wave();
                break;
            case 5:
                progressDrawable = new Pulse();
                break;
            case 6:
                progressDrawable = new ChasingDots();
                break;
            default:
                progressDrawable = new Circle();
        }
        // The tint is set after the switch, so every branch, including the default, gets the same
        // color.
        progressDrawable.setColor(MiraLioApplication.getProgressAnimationColor());
        return progressDrawable;
    }

}
