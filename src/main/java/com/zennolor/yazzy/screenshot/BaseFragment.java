/*
 * Base for fragments that edit a Screen view supplied by subclasses. It offers static builders for
 * the text fields, cancel dialogs and padded vertical layouts used by edit dialogs, and it saves
 * the screen as an image. BaseActivity calls showImageSavedSnackbar once storage permission is
 * held; the method makes up to three tries, shows a snackbar that can open the file, then notifies
 * PermissionHelper and AdsManager.
 */
package com.zennolor.yazzy.screenshot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.Screen;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

/**
 * A base fragment that hosts a screen and saves screenshots of it.
 */
public abstract class BaseFragment<S extends Screen> extends AppFragment {


    /**
     * These are non-final copies of the same values held by the final request-code constants
     * below, so a subclass can reassign them.
     */
    protected static int pickRequestCode = 2329;
    protected static int saveRequestCode = 2330;
    protected static int maxLength = 7;

    /** Request codes of a screen's first (avatar) and second (background or post) picked image. */
    public static final int PICK_AVATAR_REQUEST = 2329;
    public static final int PICK_BACKGROUND_REQUEST = 2330;

    /**
     * The field sits inside a TextInputLayout so its hint floats as a label. The wrapper is what
     * goes into container, but the inner field is returned so callers can read the entered text.
     */
    protected static EditText createTextField(String hint, CharSequence text, ViewGroup container) {
        TextInputLayout til = new TextInputLayout(container.getContext());
        til.setHint(hint);
        EditText textInput = new TextInputEditText(container.getContext());
        til.addView(textInput);
        textInput.setText(text);
        container.addView(til);
        return textInput;
    }

    /**
     * Only the title and a Cancel button are set here; callers add the content and the positive
     * action before showing the dialog.
     */
    protected static AlertDialog.Builder createCancelDialogBuilder(Context context, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        return builder;
    }

    protected static LinearLayout createVerticalLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        // 8 dp is converted to pixels for the current screen density and applied to all four
        // sides.
        int pad = PermissionHelper.dpToPx(8, context);
        ll.setPadding(pad, pad, pad, pad);
        return ll;
    }

    public abstract S getScreen();

    public void showImageSavedSnackbar() {
        if (getScreen() == null) {
            return;
        }

        int tries = 3; //number of tries
        for (int i = 0; i < tries; i++) {
            // Any exception in this block, including one thrown while building the snackbar,
            // counts as a failed try.
            try {
                final String screenshotPath = getScreen().saveScreenshot();
                // A null path ends the method at once, with no snackbar, error message or retry.
                if (screenshotPath == null) {
                    return;
                }

                // The context is captured now because the Open action may run much later; it is
                // checked for null when the action is clicked.
                final Context context = getContext();
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.coordinator_layout), R.string.image_saved, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.open, view -> {
                    if (context == null) {
                        return;
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_VIEW);
                    Uri screenshotUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File screenshotFile = new File(screenshotPath);
                        screenshotUri = FileProvider.getUriForFile(context, "com.zennolor.yazzy.fileProvider", screenshotFile);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        screenshotUri = Uri.parse("file://" + screenshotPath);
                    }
                    shareIntent.setDataAndType(screenshotUri, "image/*");
                    context.startActivity(shareIntent);
                });
                snackbar.show();

                if (isAdded() && getActivity() != null) {
                    PermissionHelper.onImageSaved(getActivity());
                }
                AdsManager.getInstance(getActivity()).showIfDue(false, 90000L);
                // Stops after the first successful save so the image is not written again.
                break;

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // show the error only after the last try; earlier tries rebuild the drawing cache and retry
                if (i == tries - 1) {
                    if (getActivity() != null) {
                        Snackbar.make(getActivity().findViewById(R.id.coordinator_layout), R.string.image_saving_error, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    getScreen().setDrawingCacheEnabled(true);
                    getScreen().buildDrawingCache();
                }
            }
        }
    }
}
