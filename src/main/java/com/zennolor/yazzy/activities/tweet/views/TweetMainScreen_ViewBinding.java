/*
 * Performs the ButterKnife binding for TweetMainScreen: the constructor finds each view id in
 * source and assigns it, cast to its type, to the matching field of the target, and unbind sets
 * those fields back to null. The twelve ids here match TweetMainScreen's @BindView fields one for
 * one, so adding a field there needs a line in both methods.
 */
package com.zennolor.yazzy.activities.tweet.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.views.LikeImageView;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class TweetMainScreen_ViewBinding implements Unbinder {
    private TweetMainScreen target;

    @UiThread
    public TweetMainScreen_ViewBinding(TweetMainScreen target, View source) {
        // The target is kept so that unbind clears the fields of the same object.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type; the quoted field name is used in that error message.
        target.watermarkView = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermarkView'", WatermarkView.class);
        target.avatarIM = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIM'", ImageView.class);
        target.likeButtonView = Utils.findRequiredViewAsType(source, R.id.likes, "field 'likeButtonView'", LikeImageView.class);
        target.retweetButtonView = Utils.findRequiredViewAsType(source, R.id.retweet, "field 'retweetButtonView'", LikeImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", TextView.class);
        target.postView = Utils.findRequiredViewAsType(source, R.id.post, "field 'postView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
        target.likesView = Utils.findRequiredViewAsType(source, R.id.likes_num, "field 'likesView'", TextView.class);
        target.retweetsView = Utils.findRequiredViewAsType(source, R.id.retweets_num, "field 'retweetsView'", TextView.class);
        target.likesStaticView = Utils.findRequiredViewAsType(source, R.id.likes_label, "field 'likesStaticView'", TextView.class);
        target.retweetsStaticView = Utils.findRequiredViewAsType(source, R.id.retweets_label, "field 'retweetsStaticView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TweetMainScreen target = this.target;
        // A second unbind throws, because the first call sets target to null before it clears the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops this object's references to the views.
        target.watermarkView = null;
        target.avatarIM = null;
        target.likeButtonView = null;
        target.retweetButtonView = null;
        target.nameView = null;
        target.usernameView = null;
        target.postView = null;
        target.dateView = null;
        target.likesView = null;
        target.retweetsView = null;
        target.likesStaticView = null;
        target.retweetsStaticView = null;
    }
}
