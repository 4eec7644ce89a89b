package com.zennolor.yazzy.support;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.zennolor.yazzy.R;

/**
 * The watermark dialog and form checks.
 */
public class FormUtils {

    /**
     * Shown on a tap on the watermark: on OK an ad is shown (while ads are on) and the watermark
     * (anchor) is hidden from the screen.
     */
    public static void showRemoveWatermarkDialog(View anchor, Context context, AdsManager adsManager) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.remove_watermark_info)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (adsManager != null)
                        adsManager.showIfDue(true, 0);
                    anchor.setVisibility(View.INVISIBLE);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** True when every field holds text; each empty one gets the "fill all the fields" error. */
    public static boolean validateLayouts(TextInputLayout... layouts) {
        boolean valid = true;
        for (TextInputLayout layout : layouts) {
            EditText editText = layout.getEditText();
            boolean empty = editText == null || editText.getText().toString().trim().isEmpty();
            layout.setError(empty ? layout.getContext().getString(R.string.fill_all_the_fields) : null);
            valid &= !empty;
        }
        return valid;
    }
}
