// Stand-in for the image cropper library's CropImageView (not served): only the types its callers use.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** The outcome of a crop: the cropped image's Uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
