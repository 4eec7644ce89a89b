/*
 * Holds the translation inputs; each string starts empty, the flags start hidden and the
 * navigation bar off.
 */
package com.zennolor.yazzy.activities.gtranslate;

import androidx.lifecycle.ViewModel;

public class GTranslateViewModel extends ViewModel {

    String sourceWord = "";
    String translatedWord = "";
    String sourceText = "";
    String translatedText = "";
    boolean showNavigationBar = false;
    boolean hideFlags = true;
}
