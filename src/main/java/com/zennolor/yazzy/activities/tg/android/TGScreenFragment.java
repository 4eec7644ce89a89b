/*
 * Hosts a TGScreen view tied to the conversation kept in the activity-scoped ModelViewModel. It
 * lets the user edit the model's name and status, and pick and crop images for the toolbar avatar
 * and the conversation background. onCreate fetches the view model and restores avatarMode.
 * onCreateView binds the views, fills in defaults and the toolbar, and registers a details
 * listener so that later model changes reach the toolbar. Image editing takes two rounds through
 * onActivityResult: a picker result starts an oval or rectangular crop and records the kind in
 * avatarMode, and the crop result reads that flag to decide where the bitmap goes.
 */
package com.zennolor.yazzy.activities.tg.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tg.android.views.TGScreen;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.zennolor.yazzy.model.tg.TGConversation;
import com.zennolor.yazzy.model.tg.TGConversationApi;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

/**
 * The type argument ties BaseFragment to TGScreen, which getScreen hands back.
 */
public class TGScreenFragment extends BaseFragment<TGScreen> {

    /**
     * Set when onCreateView binds the layout and set back to null in onDestroyView, so it can only
     * be used while the view exists.
     */
    @BindView(R.id.screen)
    TGScreen screen;

    // true while an avatar is being cropped, false for a conversation background
    protected boolean avatarMode = true;

    /**
     * Tapping the avatar asks the hosting activity to ensure storage permission with code 133; it
     * does not start the picker itself, and the cast requires the host to be a BaseActivity.
     */
    protected View.OnClickListener avatarClickListener = view ->
            ((BaseActivity) getActivity()).ensureStoragePermission(133);

    /**
     * Opens a dialog with two fields prefilled from the model; Save writes both values to the
     * model and Cancel leaves it as it was. The toolbar is not touched here and follows the model
     * through the details listener set in onCreateView.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.conversation_info);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);

            final android.widget.EditText nameEditText =
                    createTextField(getString(R.string.name),
                      viewModel.model.getName(), layout);
            final android.widget.EditText statusEditText =
                    createTextField(getString(R.string.status),
                            viewModel.model.getStatus(), layout);

            // Converts 8 dp to pixels for the device density, so the inset keeps its physical size
            // across screens.
            int padding = PermissionHelper.dpToPx(8, getActivity());
            layout.setPadding(padding, padding, padding, padding);


            builder.setView(layout);

            builder.setPositiveButton(R.string.save, (dialog, which) -> {
                viewModel.model.setName(nameEditText.getText().toString());
                viewModel.model.setStatus(statusEditText.getText().toString());
            });

            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> dialog.cancel());

            builder.show();
        }
    };

    private Unbinder unbinder;

    private ModelViewModel viewModel;


    /**
     * The cast throws ClassCastException if the shared model is not a TGConversation.
     */
    private TGConversation getConversation() {
        return (TGConversation) viewModel.model;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked avatar is cropped as a fixed 1:1 oval, so a wide photo can only yield a square
        // selection.
        if (requestCode == PICK_AVATAR_REQUEST &&
                resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri dataUri = data.getData();
            // Set before the crop starts because the crop result does not say which kind of image
            // was picked.
            avatarMode = true;

            CropImage.ActivityBuilder cropBuilder = CropImage.activity(dataUri);
            cropBuilder.setActivityTitle(getString(R.string.crop_image));
            cropBuilder.setCropShape(CropImageView.CropShape.OVAL);
            cropBuilder.setAspectRatio(1, 1);
            cropBuilder.setFixAspectRatio(true);
            cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
            // Passing this fragment sends the crop result back to this method under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            cropBuilder.start(getActivity(), this);
        } else if (requestCode == PICK_BACKGROUND_REQUEST &&
                resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri dataUri = data.getData();
            avatarMode = false;

            CropImage.ActivityBuilder cropBuilder = CropImage.activity(dataUri);
            cropBuilder.setActivityTitle(getString(R.string.crop_image));
            // Backgrounds use a free rectangle with no fixed aspect ratio.
            cropBuilder.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
            cropBuilder.start(getActivity(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked because both the success branch
            // and the error branch need it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();


                try {

                    // avatarMode is the flag set when the crop started, or the value restored in
                    // onCreate if the fragment was recreated in between.
                    if (avatarMode) {
                        // The cropped square is cut to an oval again before it goes to the
                        // toolbar.
                        Bitmap bitmap =
                                CropImage.toOvalBitmap(
                                        MediaStore.Images.Media
                                                .getBitmap(getActivity().getContentResolver(),
                                                        resultUri));
                        screen.getToolbar().setAvatarImage(bitmap);
                    } else {
                        Bitmap bitmap =
                                MediaStore.Images.Media.getBitmap(
                                        getActivity().getContentResolver(), resultUri);

                        screen.getMainScreen().setConversationBackgroundImage(bitmap);
                    }


                } catch (IOException e) {
                    // A failed read is logged and shown, and the screen keeps its previous image.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop is only reported to Crashlytics; a cancelled crop matches neither
                // code and is ignored.
                Exception error = result.getError();
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putBoolean("avatarMode", avatarMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker and the cropper may outlast this fragment, so the picked kind is restored.
        if (savedInstanceState != null) avatarMode = savedInstanceState.getBoolean("avatarMode");

        if (getActivity() == null) {
            return;
        }

        // Scoping to the activity means this fragment shares the same model with anything else in
        // the activity that asks for ModelViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(ModelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_screen_tg, container, false);

        unbinder = ButterKnife.bind(this, view);
        // The conversation is handed to the main screen before the toolbar is filled.
        screen.getMainScreen().setConversation(getConversation());


        // A model with neither name nor status is treated as new and given default strings.
        // The toolbar is then filled from the stored values.
        boolean isNewConversation = viewModel.model.getStatus() == null &&
                viewModel.model.getName() == null;

        if (isNewConversation) {
            viewModel.model.setStatus(getString(R.string.online));
            viewModel.model.setName(getString(R.string.app_name));
        }
        screen.getToolbar().setTitle(viewModel.model.getName());
        screen.getToolbar().setStatus(viewModel.model.getStatus());

        screen.getToolbar().setAvatarOnClickListener(avatarClickListener);
        screen.getToolbar().setTitleOnClickListener(titleClickListener);

        // Keeps the toolbar in step with the model whenever the model reports a name or status
        // change, including the changes saved from the title dialog.
        viewModel.model.setDetailsListener(new TGConversationApi.DetailsListener() {
            @Override
            public void onNameChanged(String name) {
                screen.getToolbar().setTitle(name);
            }

            @Override
            public void onStatusChanged(String last_seen) {
                screen.getToolbar().setStatus(last_seen);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first sets screen to null, so no code may use it after the view is destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public TGScreen getScreen() {
        // Returns null once the view has been destroyed.
        return screen;
    }

    /**
     * The result arrives in onActivityResult under PICK_AVATAR_REQUEST.
     */
    public void launchAvatarPicker() {
        // Delegates to PermissionHelper with this fragment, so the picker result is delivered to
        // this fragment's onActivityResult.
        PermissionHelper.pickImage(this, PICK_AVATAR_REQUEST);
    }

    /**
     * Same flow as launchAvatarPicker, but under PICK_BACKGROUND_REQUEST, which leads to a
     * rectangular crop and the conversation background.
     */
    public void launchBackgroundPicker() {
        PermissionHelper.pickImage(this, PICK_BACKGROUND_REQUEST);
    }
}
