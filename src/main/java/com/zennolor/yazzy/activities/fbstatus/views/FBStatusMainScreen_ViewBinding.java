/*
 * Wires FBStatusMainScreen's annotated fields to its views. ButterKnife.bind(this) in
 * FBStatusMainScreen finds this class by its name and calls the constructor, and unbind sets every
 * field back to null.
 */
package com.zennolor.yazzy.activities.fbstatus.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.views.LikeTextView;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class FBStatusMainScreen_ViewBinding implements Unbinder {
  private FBStatusMainScreen target;

  /**
   * source is the view tree searched; when a view binds itself, it is the same object as target.
   * Each lookup throws an exception naming the field if the id is missing or the view has the
   * wrong type, so a layout mismatch shows up at bind time.
   */
  public FBStatusMainScreen_ViewBinding(FBStatusMainScreen target, View source) {
    this.target = target;

    target.watermarkView = Utils.findRequiredViewAsType(source, R.id.watermark_view, "field 'watermarkView'", WatermarkView.class);
    target.avatarIM = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIM'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.likeButtonView = Utils.findRequiredViewAsType(source, R.id.like_text_view, "field 'likeButtonView'", LikeTextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.postView = Utils.findRequiredViewAsType(source, R.id.post, "field 'postView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.likesStaticView = Utils.findRequiredViewAsType(source, R.id.likes_static, "field 'likesStaticView'", TextView.class);
    // Only View is needed for this field, so no type check is made.
    target.likesFakeView = Utils.findRequiredView(source, R.id.likes_fake, "field 'likesFakeView'");
    target.inputComment = Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'inputComment'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FBStatusMainScreen target = this.target;
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.watermarkView = null;
    target.avatarIM = null;
    target.imageView = null;
    target.likeButtonView = null;
    target.nameView = null;
    target.postView = null;
    target.dateView = null;
    target.likesStaticView = null;
    target.likesFakeView = null;
    target.inputComment = null;
    target.comments = null;
  }
}
