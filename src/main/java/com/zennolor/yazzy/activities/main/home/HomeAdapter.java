/*
 * Feeds the home grid from the static HomeItem list, turning each entry into either a tappable
 * card or a native-ad slot. getItemViewType asks the item whether it is a spacer and returns 2 for
 * an ad slot or 1 for a card. onCreateViewHolder inflates the matching layout and onBindViewHolder
 * binds it. A single NativeAdLoader is created on the first holder creation and shared by every ad
 * holder. Tapping a card logs an analytics event through the hosting HomeActivity, then opens the
 * item's activity with a scale-up animation starting from the card.
 */
package com.zennolor.yazzy.activities.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.main.HomeActivity;
import com.zennolor.yazzy.support.NativeAdLoader;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * Created lazily in onCreateViewHolder; a holder is always created before it is bound, so showAd
   * never sees it unset.
   */
  private NativeAdLoader adLoader;

  class AdHolder extends RecyclerView.ViewHolder {

    public AdHolder(View itemView) {
      super(itemView);
    }

    /**
     * The cast requires the root of the ad layout to be a CardView.
     */
    void showAd() {
      adLoader.showAd((CardView) itemView);
    }
  }

  static class ItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    TextView badge;

    ItemHolder(View v) {
      super(v);
      icon = v.findViewById(R.id.imageView);
      title = v.findViewById(R.id.title);
      badge = v.findViewById(R.id.badge);
    }

    @SuppressLint("SetTextI18n")
    void bind(final HomeItem item) {
      // Reads resources and colour from the item; only non-spacer items reach here, because
      // spacers map to view type 2.
      icon.setImageResource(item.getIconRes());
      title.setText(item.getTitleRes());
      title.setBackgroundColor(Color.parseColor(item.getColorHex()));

      // NEW wins when both flags are set; with neither set the badge is removed from layout
      // instead of merely hidden.
      if(item.isNew()) {
        badge.setVisibility(View.VISIBLE);
        badge.setText("NEW");
      } else if(item.isOld()) {
        badge.setVisibility(View.VISIBLE);
        badge.setText("OLD");
      } else {
        badge.setVisibility(View.GONE);
      }

      // The listener captures this item, so when the holder is rebound to another position the
      // listener is replaced along with it.
      itemView.setOnClickListener(v -> {
        // The event is logged before navigation, and the context cast that follows requires the
        // grid to live inside HomeActivity or the tap throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.getActivityClass().getSimpleName());
        bundle.putString("item_name", itemView.getContext().getString(item.getTitleRes()));
        bundle.putString("content_type", "conversation");
        ((HomeActivity)itemView.getContext()).analytics.logEvent("select_content", bundle);
        final Context context = itemView.getContext();
        final Intent intent = new Intent(context, item.getActivityClass());
        // Midpoint of the card's left and right edges, e.g. left 100 and right 400 give 250; fromY
        // is taken from top and bottom in the same way.
        final int fromX = (v.getRight() + v.getLeft()) / 2;
        final int fromY = (v.getTop() + v.getBottom()) /2;
        final ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
                .makeScaleUpAnimation(v, fromX, fromY, v.getWidth(), v.getHeight());
        ContextCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
      });
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The loader takes its context from the first parent, so later holders reuse that same loader.
    if (adLoader == null) {
      adLoader = new NativeAdLoader(parent.getContext());
    }

    switch (viewType) {
      case 1:
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_item, parent, false);
        return new ItemHolder(v);

      case 2:
        View adLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_native_ad, parent, false);
        return new AdHolder(adLayout);

      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Looked up for both view types; for an ad slot this is the spacer and it goes unused.
    HomeItem item = HomeItem.getItem(position);

    switch (holder.getItemViewType()) {
      case 1:
        ((ItemHolder)holder).bind(item);
        break;

      case 2:
        ((AdHolder)holder).showAd();
        break;
    }
  }

  @Override
  public int getItemCount() {
    // The count includes the spacer, so adapter positions index HomeItem's list directly.
    return HomeItem.count();
  }

  @Override
  public int getItemViewType(int position) {
    // HomeFragment's span lookup relies on these same codes to size each cell.
    if (HomeItem.getItem(position).isSpacer()) {
      return 2; // Ad native item
    }
    return 1; //generic
  }
}
