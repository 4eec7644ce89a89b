/*
 * Connects the comment view holder's six view fields to the views of one inflated item layout, and
 * releases them again. The constructor looks each id up under source and assigns the result to the
 * matching field on the target. unbind sets the same fields to null so the holder no longer refers
 * to those views.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class CommentsRecyclerAdapter$CommentVH_ViewBinding implements Unbinder {
  private CommentsRecyclerAdapter.CommentVH target;

  public CommentsRecyclerAdapter$CommentVH_ViewBinding(CommentsRecyclerAdapter.CommentVH target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.numLikes = Utils.findRequiredViewAsType(source, R.id.numLikes, "field 'numLikes'", TextView.class);
    target.avatarIV = Utils.findRequiredViewAsType(source, R.id.avatarIV, "field 'avatarIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentsRecyclerAdapter.CommentVH target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.text = null;
    target.date = null;
    target.like = null;
    target.numLikes = null;
    target.avatarIV = null;
  }
}
