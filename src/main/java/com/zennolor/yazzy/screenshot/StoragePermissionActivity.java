package com.zennolor.yazzy.screenshot;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zennolor.yazzy.R;

/**
 * Layer between AppCompatActivity and the two screen bases (BaseActivity, BaseScreenshotActivity):
 * the storage permission they both ask for before saving.
 */
public abstract class StoragePermissionActivity extends AppCompatActivity {

    protected void showPermissionRationale(final int requestCode) {
        // Explain why the permission is needed before asking for it
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request)
                .setMessage(R.string.storage_permission_details)
                .setPositiveButton("Ok", (dialog, which) -> {
                    // request the permission once the user has read the explanation
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                })
                .create()
                .show();
    }

    /**
     * True when the storage permission is held, and always from API 30, where the manifest no
     * longer asks for WRITE_EXTERNAL_STORAGE (maxSdkVersion 29). Otherwise it starts a request,
     * possibly after a rationale dialog, and the outcome arrives in onRequestPermissionsResult
     * under the same code.
     */
    protected boolean checkStoragePermission(int requestCode) {
        // Check if the permission has been granted
        final int hasStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < 30 && hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Check if an explanation should be shown first
            final boolean rationaleRequired = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (rationaleRequired) {
                showPermissionRationale(requestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
            return false;
        }
        return true;
    }

    /** The dialog shown when the storage permission for saving is denied. */
    protected void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.storage_permission_details);
        builder.create().show();
    }
}
