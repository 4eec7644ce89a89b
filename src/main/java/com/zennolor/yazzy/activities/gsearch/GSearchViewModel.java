/*
 * Shares the query and term list between the search page and the drawing code.
 */
package com.zennolor.yazzy.activities.gsearch;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class GSearchViewModel extends ViewModel {
    String query = "";
    ArrayList<String> terms = new ArrayList<>(5);
}
