/*
 * Builds the home screen as a grid, reading the column count from an integer resource and adding
 * spacing decoration and a HomeAdapter. A span lookup asks the adapter for each position's view
 * type, so cards take one column and ad slots take two.
 */
package com.zennolor.yazzy.activities.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.SpacingItemDecoration;

public class HomeFragment extends Fragment {

  public HomeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_home, container, false);
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.home_span_count));
    final HomeAdapter adapter = new HomeAdapter();
    // Span sizes must match the codes from HomeAdapter.getItemViewType; with a two-column grid, an
    // ad slot fills a whole row.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        switch (adapter.getItemViewType(position)) {
          case 1:
            return 1;
          case 2:
            return 2;
          default:
            return -1;
        }
      }
    });
    recyclerView.setLayoutManager(gridLayoutManager);
    // The spacing is given as a dimension resource id, and the decoration is built from the
    // container's context.
    SpacingItemDecoration decoration = new SpacingItemDecoration(container.getContext(), R.dimen.home_item_spacing);

    recyclerView.addItemDecoration(decoration);
    // HomeItem's list only changes in its static initializer, so the adapter's size stays the same
    // for as long as this grid exists.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    return rootView;
  }
}
