/*
 * Provides the input page for the search image: a query field, and a field plus button that add
 * suggestion terms. It writes straight into the GSearchViewModel of its activity. It asks the host
 * to redraw the screenshot on each query change and refreshes its own list after a term is added.
 */
package com.zennolor.yazzy.activities.gsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.screenshot.AppFragment;
import com.zennolor.yazzy.support.SimpleTextWatcher;
import com.zennolor.yazzy.ui.SempliceListAdapter;

import com.zennolor.yazzy.R;

public class SearchListFragment extends AppFragment {
    private GSearchViewModel viewModel;
    private ListView listView;

    private GSearchActivity getHostActivity() {
        return ((GSearchActivity) getActivity());
    }

    /**
     * listView is assigned in onCreateView, so this may only run once the view exists.
     */
    void refreshList() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity the view model stays null.
        if (getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(GSearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View result = inflater.inflate(R.layout.fragment_gsearch_list, container, false);

        listView = result.findViewById(R.id.lsvList);
        listView.setAdapter(new SempliceListAdapter(getActivity(), viewModel.terms, R.string.suggestion));

        final EditText editText = result.findViewById(R.id.edtText);

        EditText edtQuery = result.findViewById(R.id.edtQuery);

        // Restores the stored query before the watcher is attached, so restoring does not trigger
        // a redraw.
        if (!TextUtils.isEmpty(viewModel.query)) {
            edtQuery.setText(viewModel.query);
        }
        edtQuery.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.query = s.toString();
                getHostActivity().refreshFragment();
            }
        });

        result.findViewById(R.id.add).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Empty input is ignored; duplicates are accepted, and the field is cleared after each
            // add.
            if (!TextUtils.isEmpty(text)) {
                viewModel.terms.add(text);
                refreshList();
                editText.setText("");
            }
        });
        return result;
    }
}
