package com.zennolor.yazzy.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The range of a hashtag, mention or link in a text.
 */
public class SpanFinder {

    private static final Pattern PATTERN =
            Pattern.compile("(?:https?://|www\\.)[^\\s]+|[#@][\\p{L}\\p{N}_]+");

    private final int start;
    private final int end;

    private SpanFinder(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The first range starting at or after from, or null when there is none. */
    public static SpanFinder findNext(int from, String text) {
        if (text == null || from < 0 || from > text.length())
            return null;
        Matcher matcher = PATTERN.matcher(text);
        return matcher.find(from) ? new SpanFinder(matcher.start(), matcher.end()) : null;
    }

    public int getStart() {
        return start;
    }

    /** Exclusive. */
    public int getEnd() {
        return end;
    }
}
