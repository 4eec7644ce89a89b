/*
 * Shows a list of comments in a RecyclerView, with one inflated comment item per entry.
 * setComments replaces the whole list and redraws it. onCreateViewHolder inflates an item whose
 * views ButterKnife binds, and onBindViewHolder hands the entry at that position to the holder.
 * The holder fills in the texts, the like count and colour, and a round avatar. A long press on an
 * item opens the edit dialog for that comment when the host is an AppCompatActivity.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.fbstatus.model.FbStatus;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.List;

public class CommentsRecyclerAdapter extends RecyclerView.Adapter<CommentsRecyclerAdapter.CommentVH> {
    private int likedColorRes = R.color.fb_like_text_selected;
    private int unlikedColorRes = R.color.fb_like_text_normal;
    /**
     * Null until setComments is first called; getItemCount reports 0 until then, so nothing is
     * bound.
     */
    private List<FbStatus> comments;

    @Override
    public void onBindViewHolder(CommentVH holder, int position) {
        holder.bindComment(comments.get(position));
    }

    @Override
    public CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_comment_item, parent, false);
        return new CommentVH(v);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setComments(List<FbStatus> comments) {
        this.comments = comments;
        // Every visible item is rebound, since no change is reported for any single item.
        notifyDataSetChanged();
    }

    class CommentVH extends RecyclerView.ViewHolder {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.text) TextView text;
        @BindView(R.id.date) TextView date;
        @BindView(R.id.like) TextView like;
        @BindView(R.id.numLikes) TextView numLikes;
        @BindView(R.id.avatarIV) ImageView avatarIV;

        CommentVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindComment(FbStatus comment) {
            name.setText(comment.getAuthor());
            text.setText(comment.getFormattedText());
            date.setText(comment.getLink());
            // A count of 0 or below hides the number with INVISIBLE, which keeps its space so the
            // row does not change width.
            if (comment.getCount() > 0) {
                numLikes.setText(String.valueOf(comment.getCount()));
                numLikes.setVisibility(View.VISIBLE);
            } else {
                numLikes.setVisibility(View.INVISIBLE);
            }

            like.setTextColor(comment.isSelected()
                    ? itemView.getContext().getResources().getColor(likedColorRes)
                    : itemView.getContext().getResources().getColor(unlikedColorRes));

            // Fall back to the default avatar when no custom image is stored or it cannot be decoded
            Bitmap avatar = TextUtils.isEmpty(comment.getTitle()) ? null : BitmapFactory.decodeFile(comment.getTitle());
            if (avatar != null) {
                avatarIV.setImageBitmap(CropImage.toOvalBitmap(avatar));
            } else {
                Bitmap logoBitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.avatar_def);
                avatarIV.setImageBitmap(CropImage.toOvalBitmap(logoBitmap));
            }
            // A new listener is set on each bind because holders are reused; it captures this
            // bind's comment, so a long press always edits the entry now shown. Returning false
            // when the context is not an AppCompatActivity leaves the long press unconsumed.
            itemView.setOnLongClickListener(v -> {
                if (itemView.getContext() instanceof AppCompatActivity) {
                    DialogEditComment.newInstanceWithComment(comment).show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), null);
                    return true;
                }
                return false;
            });
        }
    }
}
