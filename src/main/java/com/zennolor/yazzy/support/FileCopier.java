package com.zennolor.yazzy.support;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files into the app's own storage.
 */
public class FileCopier {

    private static final FileCopier instance = new FileCopier();

    public static FileCopier getInstance() {
        return instance;
    }

    /** A new empty file in the app's files folder, which is kept (not a cache). */
    public File createTempFile(Context context, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, context.getFilesDir());
    }

    public void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            ImageUtils.copyStream(in, out);
        }
    }
}
