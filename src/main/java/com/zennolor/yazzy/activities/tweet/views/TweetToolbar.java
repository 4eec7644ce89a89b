/*
 * A Toolbar that changes only its layout: inflateLayout inflates tweet_toolbar into itself and
 * takes titleView from it.
 */
package com.zennolor.yazzy.activities.tweet.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.ui.screen.Toolbar;

import com.zennolor.yazzy.R;

public class TweetToolbar extends Toolbar {
    public TweetToolbar(Context context) {
        super(context);
    }

    public TweetToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TweetToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context){
        inflate(context, com.zennolor.yazzy.R.layout.tweet_toolbar,this);
        // titleView can only be found after inflation, because the title id belongs to the
        // inflated layout.
        titleView = findViewById(R.id.title);
    }
}
