/*
 * Holds a status screen's texts, media URIs and item list in m fields; saveItem and deleteItem
 * keep each item's position equal to its list index.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.m;
import android.net.Uri;
import android.text.Spannable;

import com.zennolor.yazzy.activities.fbstatus.model.StatusItem;

import java.util.ArrayList;
import java.util.List;

public class FBStatusScreenViewModel extends ViewModel {

    m<String> title = new m<>();
    m<String> subtitle = new m<>();
    m<Spannable> formattedText = new m<>();
    m<String> hint = new m<>();
    m<List<StatusItem>> items = new m<>();
    m<Uri> imageUri = new m<>();
    m<Uri> videoUri = new m<>();

    public FBStatusScreenViewModel() {
        items.a(new ArrayList<StatusItem>());
    }

    /**
     * A position of 0 or more replaces the item at that index, so the size stays the same; a
     * negative position appends the item and gives it its new index.
     */
    void saveItem(StatusItem item) {
        List<StatusItem> list = items.a();
        if (list != null) {
            if (item.getPosition() >= 0) {
                list.remove(item.getPosition());
                list.add(item.getPosition(), item);
            } else {
                list.add(item);
                item.setPosition(list.indexOf(item));
            }
            items.a(list);
        }
    }

    void deleteItem(StatusItem item) {
        if (items.a() != null) {
            // Out-of-range positions skip removal; after a removal positions are renumbered, so
            // deleting position 1 of 4 moves the last two items to 1 and 2.
            if (item.getPosition() >= 0 && items.a().size() > item.getPosition()) {
                items.a().remove(item.getPosition());
                for (int i = 0 ; i < items.a().size() ; i++) {
                    items.a().get(i).setPosition(i);
                }
            }
            items.a(items.a());
        }
    }

}
