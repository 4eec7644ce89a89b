/*
 * Opens a mail composer addressed to the author_email string with the app name as subject, and
 * falls back to a toast when no app can take it.
 */
package com.zennolor.yazzy.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zennolor.yazzy.R;

/**
 * Writes to the author.
 */
public class MailHelper {

    /** Opens an e-mail composer addressed to the author. */
    public static void composeMail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.author_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for mailto: intents, the address itself is shown so the user still sees
            // where to write.
            Toast.makeText(context, R.string.author_email, Toast.LENGTH_LONG).show();
        }
    }
}
