/*
 * Hosts the WhatsApp screen for the conversation in the activity's WhatsAppScreenViewModel.
 * onCreateView binds the conversation to the main screen and gives it a default name and status
 * when it has neither. It also registers a TitleListener that mirrors later title and status
 * changes onto the toolbar. Avatar and wallpaper images both go pick, then crop, through
 * onActivityResult. Both crops return under the same request code, so the avatarMode flag set
 * before picking decides where the cropped bitmap goes, and that flag is kept in the saved state
 * across recreation.
 */
package com.zennolor.yazzy.activities.wa.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.android.views.WhatsAppScreen;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

/**
 * Shows the WhatsApp screen for the conversation of the activity's view model, keeps its toolbar in
 * step with the conversation's name and status, and applies picked avatar and wallpaper images.
 */
public class WhatsAppScreenController extends BaseFragment<WhatsAppScreen> {

    private WhatsAppScreen screen;
    private WhatsAppScreenViewModel viewModel;
    // true while an avatar is being cropped, false for a wallpaper
    private boolean avatarMode;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a fragment recreated while the picker or cropper is open would default to
        // wallpaper mode and put an avatar crop on the background.
        outState.putBoolean("avatarMode", avatarMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker and the cropper may outlast this fragment, so the picked kind is restored.
        if (savedInstanceState != null) avatarMode = savedInstanceState.getBoolean("avatarMode");
        viewModel = ViewModelProviders.of(requireActivity()).get(WhatsAppScreenViewModel.class);
    }

    /**
     * Builds the view that onCreateView binds; overriding it changes the screen class while
     * keeping the binding.
     */
    protected WhatsAppScreen createScreen(Context context) {
        return new WhatsAppScreen(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = createScreen(requireActivity());
        final WhatsAppConversation conversation = viewModel.conversation;
        screen.getMainScreen().bindConversation(conversation, requireActivity());
        // The defaults (the app name and the online text) apply only when both are null; a
        // conversation with just one of them set keeps the other null.
        if (conversation.getTitle() == null && conversation.getSubtitle() == null) {
            conversation.setTitle(getString(R.string.app_name));
            conversation.setSubtitle(getString(R.string.online));
        }
        screen.getToolbar().setTitle(conversation.getTitle());
        screen.getToolbar().setStatus(conversation.getSubtitle());
        conversation.setTitleListener(new WhatsAppConversation.TitleListener() {
            @Override
            public void onTitleChanged(String title) {
                screen.getToolbar().setTitle(title);
            }

            @Override
            public void onSubtitleChanged(String subtitle) {
                screen.getToolbar().setStatus(subtitle);
            }
        });
        // Answered by the activity's permission result 133, which calls pickAvatar.
        screen.getToolbar().setAvatarOnClickListener(v -> ((BaseActivity<?>) requireActivity()).ensureStoragePermission(133));
        screen.getToolbar().setTitleOnClickListener(v -> editNameAndStatus(conversation));
        return screen;
    }

    /**
     * Both fields are prefilled from the conversation, and OK writes both back even if they are
     * unchanged. This dialog only changes the conversation; the toolbar is left to the
     * TitleListener set in onCreateView.
     */
    private void editNameAndStatus(final WhatsAppConversation conversation) {
        LinearLayout layout = createVerticalLayout(requireActivity());
        final EditText name = createTextField(getString(R.string.name), conversation.getTitle(), layout);
        final EditText status = createTextField(getString(R.string.status), conversation.getSubtitle(), layout);
        createCancelDialogBuilder(requireActivity(), R.string.conversation_info)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    conversation.setTitle(name.getText().toString());
                    conversation.setSubtitle(status.getText().toString());
                })
                .show();
    }

    @Override
    public WhatsAppScreen getScreen() {
        return screen;
    }

    /**
     * Picks a wallpaper; the result comes back to onActivityResult.
     */
    public void chooseBackground() {
        // Set before picking, because the crop result carries no sign of which kind was asked for.
        avatarMode = false;
        PermissionHelper.pickImage(this, PICK_BACKGROUND_REQUEST);
    }

    /**
     * Picks an avatar; the result comes back to onActivityResult.
     */
    public void pickAvatar() {
        avatarMode = true;
        PermissionHelper.pickImage(this, PICK_AVATAR_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result needs OK and an image URI; anything else, such as a cancelled pick, also
        // fails the crop code check below and is ignored.
        if ((requestCode == PICK_AVATAR_REQUEST || requestCode == PICK_BACKGROUND_REQUEST)
                && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData())
                    .setActivityTitle(getString(R.string.crop_image));
            // Only the avatar is cropped to a 1:1 oval; a wallpaper crop keeps the cropper's
            // defaults.
            if (avatarMode) {
                cropBuilder.setCropShape(CropImageView.CropShape.OVAL).setAspectRatio(1, 1);
            }
            // Started with this fragment, so the crop result is delivered to this fragment's
            // onActivityResult.
            cropBuilder.start(requireActivity(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop fails this check and the error check, so no image changes.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), result.getUri());
                    // The avatar is drawn as an oval bitmap; the wallpaper uses the crop as it is.
                    if (avatarMode) {
                        screen.getToolbar().setAvatarImage(CropImage.toOvalBitmap(bitmap));
                    } else {
                        screen.getMainScreen().setConversationBackgroundImage(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(requireActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors are only reported to Crashlytics; the user sees no message and the
                // screen is unchanged.
                FirebaseCrashlytics.getInstance().recordException(result.getError());
            }
        }
    }
}
