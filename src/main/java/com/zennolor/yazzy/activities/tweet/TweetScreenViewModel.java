package com.zennolor.yazzy.activities.tweet;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.net.Uri;
import android.text.Spannable;

/**
 * None of these fields gets an initial value in this class. TweetPresenter keeps the tweet's
 * texts (text is the post) and avatar here, so they outlive the presenter the bar toggles replace.
 */
public class TweetScreenViewModel extends ViewModel {
    MutableLiveData<String> text = new MutableLiveData<>();
    MutableLiveData<String> hashtags = new MutableLiveData<>();
    MutableLiveData<Spannable> formattedText = new MutableLiveData<>();
    MutableLiveData<String> tweetUrl = new MutableLiveData<>();
    MutableLiveData<String> errorMessage = new MutableLiveData<>();
    MutableLiveData<String> imageUrl = new MutableLiveData<>();
    MutableLiveData<String> name = new MutableLiveData<>();
    MutableLiveData<String> username = new MutableLiveData<>();
    MutableLiveData<String> date = new MutableLiveData<>();
    MutableLiveData<String> likes = new MutableLiveData<>();
    MutableLiveData<String> retweets = new MutableLiveData<>();
    MutableLiveData<Uri> avatarUri = new MutableLiveData<>();
}
