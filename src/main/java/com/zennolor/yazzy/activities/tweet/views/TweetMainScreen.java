/*
 * Lays out the body of a tweet-style post: it inflates tweet_view, binds its child views through
 * ButterKnife and exposes most of them publicly so the presenter and activity can fill in name,
 * text, counts and avatar. init runs from every constructor and must bind before anything else,
 * because loadDefaultAvatar, the watermark click handler and the like-button setup all use bound
 * fields. setPostText recolors the link ranges that SpanFinder reports, and setAvatarImage also
 * keeps the avatar bitmap in ScreenBitmaps.PreviewBitmaps.thumbnail.
 */
package com.zennolor.yazzy.activities.tweet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.support.SpanFinder;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.views.LikeImageView;
import com.zennolor.yazzy.ui.views.WatermarkView;
import com.theartofdev.edmodo.cropper.CropImage;

public class TweetMainScreen extends FrameLayout{
    @BindView(R.id.watermark)
    WatermarkView watermarkView;
    @BindView(R.id.avatar)
    public ImageView avatarIM;
    @BindView(R.id.likes)
    public LikeImageView likeButtonView;
    @BindView(R.id.retweet)
    public LikeImageView retweetButtonView;
    @BindView(R.id.name)
    public TextView nameView;
    @BindView(R.id.username)
    public TextView usernameView;
    @BindView(R.id.post)
    public TextView postView;
    @BindView(R.id.date)
    public TextView dateView;
    @BindView(R.id.likes_num)
    public TextView likesView;
    @BindView(R.id.retweets_num)
    public TextView retweetsView;
    @BindView(R.id.likes_label)
    public TextView likesStaticView;
    @BindView(R.id.retweets_label)
    public TextView retweetsStaticView;
    /**
     * Handed to the remove-watermark dialog that opens when the watermark is tapped.
     */
    protected AdsManager adsManager;

    public TweetMainScreen(Context context) {
        super(context);
        init(context);
    }

    public TweetMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TweetMainScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.tweet_view,this);
        // Binding has to follow inflate, because the @BindView ids are looked up among the
        // children that tweet_view just added.
        ButterKnife.bind(this);
        adsManager = AdsManager.getInstance(context);
        setBackgroundColor(Color.WHITE);
        loadDefaultAvatar();
        watermarkView.setOnClickListener(v -> FormUtils.showRemoveWatermarkDialog(v,getContext(),adsManager));

        // Likes switch between two icons and two colors; retweets pass the same icon for both
        // states and differ only in color.
        likeButtonView.setLikeResources(R.drawable.social_like_active,R.drawable.social_like_inactive,R.color.tweet_like_active,R.color.tweet_like_inactive);
        retweetButtonView.setLikeResources(R.drawable.social_retweets,R.drawable.social_retweets, R.color.tweet_retweet_active, R.color.tweet_retweet_inactive);
    }


    public WatermarkView getWatermarkView(){
        return watermarkView;
    }

    /**
     * Also stores the bitmap in ScreenBitmaps.PreviewBitmaps.thumbnail. loadDefaultAvatar does not touch that
     * field.
     */
    public void setAvatarImage(Bitmap bMap) {
        this.avatarIM.setImageBitmap(bMap);
        ScreenBitmaps.PreviewBitmaps.thumbnail = bMap;
    }
    public void setPostText(Spannable text){
        // The text is copied into a new SpannableString, so removing and adding spans below leaves
        // the caller's Spannable unchanged.
        SpannableString span = new SpannableString(text.subSequence(0,text.length()));
        // Every underline span is removed, so the shown post carries no underlines.
        UnderlineSpan[] underlined = span.getSpans(0,span.length(), UnderlineSpan.class);
        for (UnderlineSpan s: underlined){
            span.removeSpan(s);
        }
        // Scans forward from i. Each match gets the link color, and the search resumes one
        // character past its end. For example, a match from 4 to 10 is colored on that range and
        // the next search starts at 11. A null result ends the loop.
        int i = 0;
        while(i<span.length()){
            SpanFinder found = SpanFinder.findNext(i,span.toString());
            if (found==null){
                break;
            }
            // A new span object is needed for each match, because setting one span instance again
            // on a Spannable moves it instead of adding a second range.
            ForegroundColorSpan linkColor = new ForegroundColorSpan(Color.parseColor("#1b95e0"));
            span.setSpan(linkColor, found.getStart(), found.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = found.getEnd()+1;
        }
        // SpannedString hands the TextView an immutable copy of the finished text.
        postView.setText(new SpannedString(span));
    }
    public void loadDefaultAvatar(){
        // Decodes avatar_def again on each call and masks it to an oval with the cropper library's
        // helper.
        this.avatarIM.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def)));
    }
}
