/*
 * Builds a non-cancellable modal dialog entirely in code. create() stacks a spinner above the
 * message in a vertical panel with a translucent dark rounded background, and sets that panel as
 * the content of a title-less dialog. The dialog's window background is made transparent so only
 * the rounded panel shows. All sizes pass through dp(), which turns density-independent units into
 * pixels for the current display.
 */
package com.belrofen.ui.libs.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "busy" box: a spinner over a message on a dark rounded panel. The view is built
 * in code.
 */
public class LoadingDailog extends Dialog {

    /**
     * Private, so dialogs only come from create(), which sets up the content.
     */
    private LoadingDailog(Context context) {
        super(context);
    }

    public static LoadingDailog create(Context context, String message) {
        LoadingDailog dialog = new LoadingDailog(context);
        int pad = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);
        panel.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, dp(context, 10), 0, 0);
        panel.addView(text);
        // The title feature has to be requested before setContentView; Android throws if a window
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            // Replaces the default dialog window background so nothing frames the rounded panel.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither the back key nor a touch outside dismisses it, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static int dp(Context context, int dp) {
        // On a density-2.0 display dp(context, 20) gives 40 px; at density 1.5, 8 dp gives 12 px,
        // and any fraction is cut off by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
