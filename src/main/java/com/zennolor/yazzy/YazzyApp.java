/*
 * Application entry point that stores itself as a process-wide static Context and installs
 * iOS-style emoji at startup.
 */
package com.zennolor.yazzy;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

public class YazzyApp extends MultiDexApplication {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = this;
        EmojiManager.install(new IosEmojiProvider());
    }
}
