/*
 * Holds one status post: its text kept as an HTML string, plus author, link, title, a count, a
 * list index and a selection flag. Text enters only through setText, including from the
 * constructor, and getFormattedText parses it back into styled text.
 */
package com.zennolor.yazzy.activities.fbstatus.model;

import android.text.Html;
import android.text.Spanned;

import com.zennolor.yazzy.support.HtmlUtils;

public class FbStatus {
    private String text;
    private String title;
    private String author;
    private int count;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    private String link;
    private boolean selected;

    public FbStatus(CharSequence text, String author, String link) {
        setText(text);
        this.author = author;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getAuthor() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public CharSequence getFormattedText() {
        Spanned formatted = Html.fromHtml(text);
        // Html.toHtml wraps the text in a paragraph, which reads back with a blank line after it.
        int end = formatted.length();
        // Trailing newlines are dropped one at a time; for a parsed "Hi\n\n" of length 4, end
        // falls from 4 to 2, leaving "Hi".
        while (end > 0 && formatted.charAt(end - 1) == '\n')
            end--;
        return formatted.subSequence(0, end);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Stores the converted HTML string, not the given sequence.
     */
    public void setText(CharSequence text) {
        this.text = HtmlUtils.toHtmlString(text);
    }
}
