/*
 * Shows a list of strings as ListItemSemplice rows. Tapping a row opens MessageEditDialogFragment
 * for its string, with editId as the label. notifyDataSetChanged also asks a host
 * BaseScreenshotActivity to refresh its fragment, so changes to the list show in both places.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;

import java.util.List;

public class SempliceListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * String resource id handed to the dialog as its label, or -1 for the generic title.
     */
    private int editId;

    public SempliceListAdapter(Context context, List<String> items, int editId) {
        this.context = context;
        this.items = items;
        this.editId = editId;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        String item = items.get(position);
        // The click handler captures item, so the dialog gets this row's text; the context is cast
        // to BaseScreenshotActivity to reach its fragment manager.
        return new ListItemSemplice(context, item, view -> {
            MessageEditDialogFragment dialog = MessageEditDialogFragment.newInstance(item, editId);
            dialog.show(((BaseScreenshotActivity )context).getSupportFragmentManager(), "dialogModificaSemplice");
            // Runs right after show, which also calls refreshFragment on the host.
            notifyDataSetChanged();
        });
    }

    @Override public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Contexts of any other type get only the base notification.
        if(context instanceof BaseScreenshotActivity) {
            ((BaseScreenshotActivity) context).refreshFragment();
        }
    }
}
