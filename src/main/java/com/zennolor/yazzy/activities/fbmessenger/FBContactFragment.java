/*
 * Edits the contact page of the Messenger mock-up held in the activity's FBMessengerViewModel.
 * Each field writes its value straight into the view model and then asks the host
 * BaseScreenshotActivity to redraw the screenshot. The avatar takes two activity results in turn:
 * first the picked image under PICK_AVATAR_REQUEST, then the cropper's result, whose file path
 * becomes the profile image file.
 */
package com.zennolor.yazzy.activities.fbmessenger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.support.SimpleTextWatcher;

import java.io.File;

/**
 * The contact's page: avatar, name, last-seen line, online flag and navigation bar. Every change
 * redraws the image.
 */
public class FBContactFragment extends Fragment {

    /**
     * Request code of the image pick; it tells the first result apart from the cropper's
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE in onActivityResult.
     */
    private static final int PICK_AVATAR_REQUEST = 2329;

    private FBMessengerViewModel viewModel;
    private ImageView avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_chats, container, false);
        // Scoped to the activity, so this page shares its values with the activity and its other
        // fragments.
        viewModel = ViewModelProviders.of(requireActivity()).get(FBMessengerViewModel.class);
        avatar = view.findViewById(R.id.fb_avatar);
        avatar.setOnClickListener(v -> PermissionHelper.pickImage(this, PICK_AVATAR_REQUEST));
        showAvatar();

        EditText name = view.findViewById(R.id.fb_name);
        // The text is set before the watcher is added, so filling the field from the view model
        // neither writes it back nor triggers a redraw.
        name.setText(viewModel.nome);
        name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.nome = s.toString();
                refreshImage();
            }
        });
        EditText lastSeen = view.findViewById(R.id.fb_last_seen);
        lastSeen.setText(viewModel.ultimoAccesso);
        lastSeen.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.ultimoAccesso = s.toString();
                refreshImage();
            }
        });
        CheckBox online = view.findViewById(R.id.fb_online);
        online.setChecked(viewModel.online);
        online.setOnCheckedChangeListener((button, checked) -> {
            viewModel.online = checked;
            refreshImage();
        });
        CheckBox navigationBar = view.findViewById(R.id.fb_navigation_bar);
        navigationBar.setChecked(viewModel.barraNavigazione);
        navigationBar.setOnCheckedChangeListener((button, checked) -> {
            viewModel.barraNavigazione = checked;
            refreshImage();
        });
        return view;
    }

    /** The picked image is cropped square to the 72 px the image draws; the crop becomes the avatar. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, a cancelled pick or crop, or one with no intent, ends here and
        // leaves the current avatar.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == PICK_AVATAR_REQUEST && data.getData() != null) {
            CropImage.activity(data.getData())
                    .setActivityTitle(getString(R.string.crop_image))
                    .setAspectRatio(1, 1)
                    .setRequestedSize(72, 72)
                    .start(requireContext(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result's URI path is taken as a local file; the page then shows it and the
            // screenshot is redrawn.
            viewModel.fileImmagineProfilo = new File(CropImage.getActivityResult(data).getUri().getPath());
            showAvatar();
            refreshImage();
        }
    }

    private void showAvatar() {
        // Until a file exists at the profile image path, the view keeps whatever image its layout
        // gives it.
        if (viewModel.fileImmagineProfilo.exists())
            avatar.setImageBitmap(BitmapFactory.decodeFile(viewModel.fileImmagineProfilo.getPath()));
    }

    /**
     * Requires the host to be a BaseScreenshotActivity; any other activity makes the cast throw.
     */
    private void refreshImage() {
        ((BaseScreenshotActivity) requireActivity()).refreshFragment();
    }
}
