package com.zennolor.yazzy.activities.tweet;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tweet.views.TweetMainScreen;
import com.zennolor.yazzy.activities.tweet.views.TweetScreen;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

/**
 * Fragment of the tweet screen. A tap on the avatar picks a new one through the activity; a tap on
 * a text opens a dialog that edits it. The values live in TweetScreenViewModel.
 */
public class TweetPresenter extends BaseFragment<TweetScreen> {

    private TweetScreenViewModel viewModel;
    protected TweetScreen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(TweetScreenViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TweetScreen(inflater.getContext());
        TweetMainScreen main = screen.getMainScreen();
        main.avatarIM.setOnClickListener(v -> ((TweetScreenActivity) getActivity()).ensureStoragePermission(133));
        // The post starts from the layout's text, so its links are coloured from the start.
        if (viewModel.text.getValue() == null)
            viewModel.text.setValue(main.postView.getText().toString());
        bind(viewModel.text, main.postView, getString(R.string.post), text -> main.setPostText(new SpannableString(text)));
        bind(viewModel.name, main.nameView, getString(R.string.name), main.nameView::setText);
        bind(viewModel.username, main.usernameView, getString(R.string.username), main.usernameView::setText);
        bind(viewModel.date, main.dateView, getString(R.string.date), main.dateView::setText);
        bind(viewModel.likes, main.likesView, main.likesStaticView.getText().toString(), main.likesView::setText, main.likesStaticView);
        bind(viewModel.retweets, main.retweetsView, main.retweetsStaticView.getText().toString(), main.retweetsView::setText, main.retweetsStaticView);
        viewModel.avatarUri.observe(getViewLifecycleOwner(), uri -> {
            if (uri != null) {
                try {
                    main.setAvatarImage(CropImage.toOvalBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri)));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return screen;
    }

    /**
     * A tap on view (or on one of the taps) opens a dialog prefilled with its text; Save stores
     * the new text in data, and show puts it on the tweet.
     */
    private void bind(MutableLiveData<String> data, TextView view, String hint, Observer<String> show, View... taps) {
        View.OnClickListener edit = v -> {
            AlertDialog.Builder builder = createCancelDialogBuilder(v.getContext(), R.string.details);
            LinearLayout layout = createVerticalLayout(v.getContext());
            final EditText field = createTextField(hint, view.getText().toString(), layout);
            builder.setView(layout);
            builder.setPositiveButton(R.string.save, (dialog, which) -> data.setValue(field.getText().toString()));
            builder.show();
        };
        view.setOnClickListener(edit);
        for (View tap : taps)
            tap.setOnClickListener(edit);
        data.observe(getViewLifecycleOwner(), show);
    }

    @Override
    public TweetScreen getScreen() {
        return screen;
    }
}
