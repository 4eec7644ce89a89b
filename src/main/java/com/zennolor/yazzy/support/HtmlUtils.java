package com.zennolor.yazzy.support;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Turns text into the HTML that Html.fromHtml reads back.
 */
public class HtmlUtils {

    /** Html.toHtml for styled text, escaped plain text otherwise; null stays null. */
    public static String toHtmlString(CharSequence text) {
        if (text == null)
            return null;
        if (text instanceof Spanned)
            return Html.toHtml((Spanned) text);
        return TextUtils.htmlEncode(text.toString());
    }
}
