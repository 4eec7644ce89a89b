package com.zennolor.yazzy.activities.tweet;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.m;
import android.text.Spannable;

/**
 * None of these fields gets an initial value in this class.
 */
public class TweetScreenViewModel extends ViewModel {
    m<String> text = new m<>();
    m<String> hashtags = new m<>();
    m<Spannable> formattedText = new m<>();
    m<String> tweetUrl = new m<>();
    m<String> errorMessage = new m<>();
    m<String> imageUrl = new m<>();
}
