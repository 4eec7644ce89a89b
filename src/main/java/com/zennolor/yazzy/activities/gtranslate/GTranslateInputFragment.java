/*
 * Provides the input page of the translation image: four text fields and two switches, each
 * writing one field of the activity's GTranslateViewModel. After every change the host's
 * refreshFragment is called, so the screenshot page redraws from the updated model. The text
 * fields only write to the model; nothing here reads values back into the views.
 */
package com.zennolor.yazzy.activities.gtranslate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.screenshot.AppFragment;
import com.zennolor.yazzy.support.SimpleTextWatcher;

public class GTranslateInputFragment extends AppFragment {
    private GTranslateViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // Obtained from the activity, so it is the instance captureContent reads.
        viewModel = ViewModelProviders.of(getActivity()).get(GTranslateViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View result = inflater.inflate(R.layout.fragment_gtranslate_input, container, false);
        // When recreated from saved state, a redraw is requested straight away, before the
        // listeners below exist.
        if (savedInstanceState != null) {
            ((BaseScreenshotActivity)getActivity()).refreshFragment();
        }
        ((EditText)result.findViewById(R.id.edtSource1)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // edtSource1 feeds the short source word shown in the header and above the left
                // box.
                viewModel.sourceWord = s.toString();
                ((BaseScreenshotActivity) getActivity()).refreshFragment();
            }
        });
        ((EditText)result.findViewById(R.id.edtDest1)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // edtDest1 feeds the translated word for the header and the result box.
                viewModel.translatedWord = s.toString();
                ((BaseScreenshotActivity) getActivity()).refreshFragment();
            }
        });
        ((EditText)result.findViewById(R.id.edtSource2)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // edtSource2 feeds the wrapped source text, whose height moves the result box.
                viewModel.sourceText = s.toString();
                ((BaseScreenshotActivity) getActivity()).refreshFragment();
            }
        });
        ((EditText)result.findViewById(R.id.edtDest2)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // edtDest2 feeds the wrapped translated text.
                viewModel.translatedText = s.toString();
                ((BaseScreenshotActivity) getActivity()).refreshFragment();
            }
        });
        // The two switches update the view model and redraw, as the text fields do.
        ((Switch)result.findViewById(R.id.swcOnlyDest)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // swcOnlyDest on hides the flags image and uses the narrower header positions.
            viewModel.hideFlags = isChecked;
            ((BaseScreenshotActivity) getActivity()).refreshFragment();
        });
        ((Switch)result.findViewById(R.id.swcRomanization)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // swcRomanization controls whether composeImage adds the navigation bar.
            viewModel.showNavigationBar = isChecked;
            ((BaseScreenshotActivity) getActivity()).refreshFragment();
        });
        return result;
    }
}
