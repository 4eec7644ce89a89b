/*
 * Shows the group chat screen and lets the user edit its toolbar details and images. It takes the
 * conversation model from a ViewModel shared with the hosting activity and binds it to the screen
 * in onCreateView. A fresh model gets a default name and status, and a details listener passes
 * later name and status changes to the toolbar. Tapping the avatar asks the activity for storage
 * permission, and the activity's handler calls pickAvatar. Picked images come back in
 * onActivityResult and go through the cropper, where editingAvatar, saved across recreation,
 * decides whether the result becomes the avatar or the background.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tg.groups.views.TGGroupsScreen;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.zennolor.yazzy.model.tg.TGConversationApi;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class TGGroupsFragment extends BaseFragment<TGGroupsScreen> {
    /**
     * Set in onCreateView and null before the view exists, so getScreen and the result handlers
     * rely on the view having been created.
     */
    protected TGGroupsScreen screen;

    ModelViewModel viewModel;
    /**
     * Tells the shared crop result which picture is being edited: true for the avatar, false for
     * the background; it is set just before each crop starts.
     */
    protected boolean editingAvatar = true;
    /**
     * Request code 133 is routed by the activity's permission callback to pickAvatar once access
     * is granted.
     */
    protected View.OnClickListener avatarClickListener = v -> ((BaseActivity) getActivity()).ensureStoragePermission(133);
    /**
     * Builds a dialog with name and status boxes prefilled from the model; Save hands both boxes
     * to ProfileEditClickListener, while Cancel leaves the model untouched.
     */
    private View.OnClickListener titleClickListener = v -> {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.conversation_info);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText titleBox = new EditText(getActivity());
        titleBox.setHint(R.string.name);
        titleBox.setText(viewModel.model.getName());
        final EditText statusBox = new EditText(getActivity());
        statusBox.setHint(R.string.status);
        statusBox.setText(viewModel.model.getStatus());

        linearLayout.addView(titleBox);
        linearLayout.addView(statusBox);

        // Converts 8 dp to pixels for the current screen density and uses it on all four sides.
        int padding = PermissionHelper.dpToPx(8, getActivity());
        linearLayout.setPadding(padding, padding, padding, padding);

        alertDialog.setView(linearLayout);

        alertDialog.setPositiveButton(R.string.save, new ProfileEditClickListener(this, titleBox, statusBox));

        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        alertDialog.show();
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop starts only after a successful pick that returned a content URI; a cancelled
        // picker or an empty intent falls through and is ignored.
        if (requestCode == BaseFragment.PICK_AVATAR_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            editingAvatar = true;
            CropImage.ActivityBuilder builder = CropImage.activity(uri);
            builder.setActivityTitle(getString(R.string.crop_image));
            // The avatar is cropped with a fixed 1:1 ratio and an oval guide so it fits the round
            // toolbar image.
            builder.setCropShape(CropImageView.CropShape.OVAL);
            builder.setAspectRatio(1, 1);
            builder.setFixAspectRatio(true);
            builder.setGuidelines(CropImageView.Guidelines.ON);
            // Passing this fragment sends the crop result back to this fragment's
            // onActivityResult.
            builder.start(getActivity(), this);
        } else if (requestCode == BaseFragment.PICK_BACKGROUND_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            editingAvatar = false;
            CropImage.ActivityBuilder builder = CropImage.activity(uri);
            builder.setActivityTitle(getString(R.string.crop_image));
            // The background uses a free rectangular crop with no fixed aspect ratio.
            builder.setCropShape(CropImageView.CropShape.RECTANGLE);
            builder.setGuidelines(CropImageView.Guidelines.ON);
            builder.start(getActivity(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getUri();
                try {
                    Bitmap bitmap;
                    if (editingAvatar) {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                        // The cropped file is still rectangular, so it is masked to an oval bitmap
                        // before it is shown.
                        bitmap = CropImage.toOvalBitmap(bitmap);
                        screen.getToolbar().setAvatarImage(bitmap);
                    } else {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                        screen.getMainScreen().setConversationBackgroundImage(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("editingAvatar", editingAvatar);
    }

    // Gets the ViewModel shared with the hosting activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker and the cropper may outlast this fragment, so the picked kind is restored.
        if (savedInstanceState != null) editingAvatar = savedInstanceState.getBoolean("editingAvatar");
        if (getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(ModelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_screen_groups, container, false);
        screen = root.findViewById(R.id.tg_messages);
        // The model is attached before the defaults are seeded, so the main screen and the toolbar
        // read from the same object.
        screen.getMainScreen().setConversation(viewModel.model);
        // Name and status are both null only on a fresh model. Then the values are copied to the
        // toolbar, as after rotation.
        if (viewModel.model.getStatus() == null && viewModel.model.getName() == null) {
            viewModel.model.setStatus(getString(R.string.online));
            viewModel.model.setName(getString(R.string.app_name));
        }
        screen.getToolbar().setTitle(viewModel.model.getName());
        screen.getToolbar().setStatus(viewModel.model.getStatus());

        screen.getToolbar().setAvatarOnClickListener(avatarClickListener);
        screen.getToolbar().setTitleOnClickListener(titleClickListener);

        // Passes the name and status changes that the model reports to this view's toolbar.
        viewModel.model.setDetailsListener(new TGConversationApi.DetailsListener() {
            @Override
            public void onNameChanged(String name) {
                screen.getToolbar().setTitle(name);
            }

            @Override
            public void onStatusChanged(String status) {
                screen.getToolbar().setStatus(status);
            }
        });
        return root;
    }

    @Override
    public TGGroupsScreen getScreen() {
        return screen;
    }

    /**
     * Opens an activity to get a picture from the user's media.
     */
    public void pickAvatar() {
        // The picked image comes back in onActivityResult under PICK_AVATAR_REQUEST.
        PermissionHelper.pickImage(TGGroupsFragment.this, BaseFragment.PICK_AVATAR_REQUEST);
    }

    /**
     * Called by the activity once request code 5 is granted; the result comes back under
     * PICK_BACKGROUND_REQUEST and gets a rectangular crop.
     */
    public void pickBackground() {
        PermissionHelper.pickImage(TGGroupsFragment.this, BaseFragment.PICK_BACKGROUND_REQUEST);
    }
}
