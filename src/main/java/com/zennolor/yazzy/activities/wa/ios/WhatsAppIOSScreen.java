/*
 * Binds the iPhone-style WhatsApp screen to the conversation held by the activity-scoped view
 * model. onCreateView fills the toolbar and listens for title changes; tapping the title opens an
 * edit dialog, and tapping the avatar asks the hosting ScreenActivity for storage permission. Crop
 * results arrive in onActivityResult. There, avatarMode (set from the request code of the pick
 * that started the crop, and kept across recreation) decides whether the cropped image becomes the
 * oval avatar or the chat background.
 */
package com.zennolor.yazzy.activities.wa.ios;

import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.ios.ImageCropFragment;
import com.zennolor.yazzy.ui.screen.ios.ScreenActivity;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.IOSWhatsAppScreen;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

/**
 * Fragment of the WhatsApp iPhone-style screen. It shows the view model's conversation, edits
 * its title and status, and applies the cropped avatar (oval pick) and wallpaper (rectangle pick).
 */
public class WhatsAppIOSScreen extends ImageCropFragment<IOSWhatsAppScreen> {

    /** Which pick started the crop whose result comes back next. */
    private boolean avatarMode;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("avatarMode", avatarMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cropper may outlast this fragment, so the picked kind is restored.
        if (savedInstanceState != null) avatarMode = savedInstanceState.getBoolean("avatarMode");
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_wa_ios_screen, container, false);
        screen = root.findViewById(R.id.screen);

        // The view model is scoped to the activity, so the same conversation is found again when
        // this fragment is recreated.
        final WhatsAppConversation conversation = ViewModelProviders.of(getActivity()).get(WhatsAppScreenViewModel.class).conversation;
        screen.getMainScreen().setConversation(getActivity(), conversation);
        // Defaults are applied only when both values are null, so a conversation that has just a
        // title keeps a null status.
        if (conversation.getTitle() == null && conversation.getSubtitle() == null) {
            conversation.setTitle(getString(R.string.app_name));
            conversation.setSubtitle(getString(R.string.online));
        }
        screen.getToolbar().setTitle(conversation.getTitle());
        screen.getToolbar().setStatus(conversation.getSubtitle());
        // The title dialog writes only to the conversation, not to the toolbar; the toolbar
        // follows those edits through these callbacks.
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

        // The avatar tap only asks the hosting activity for storage permission, with request code
        // 133. The cast requires that activity to be a ScreenActivity.
        screen.getToolbar().setAvatarOnClickListener(v -> ((ScreenActivity) getActivity()).checkStoragePermission(133));
        screen.getToolbar().setTitleOnClickListener(v -> showTitleDialog(conversation));
        return root;
    }

    /** Edits the title and the status line in one dialog; an empty status hides the line. */
    private void showTitleDialog(WhatsAppConversation conversation) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = PermissionHelper.dpToPx(8, getActivity());
        layout.setPadding(padding, padding, padding, padding);
        EditText title = new EditText(getActivity());
        title.setHint(R.string.name);
        title.setText(conversation.getTitle());
        layout.addView(title);
        EditText status = new EditText(getActivity());
        status.setHint(R.string.status);
        status.setText(conversation.getSubtitle());
        layout.addView(status);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.conversation_info)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Both fields are stored exactly as typed, so an emptied title becomes an
                    // empty string rather than null. A later onCreateView then skips the defaults.
                    conversation.setTitle(title.getText().toString());
                    conversation.setSubtitle(status.getText().toString());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pick's request code is recorded before the base class handles it, because the crop
        // result later arrives under CropImage's own code and no longer says which pick it came
        // from.
        if (requestCode == ovalCropRequest || requestCode == rectangleCropRequest) {
            avatarMode = requestCode == ovalCropRequest;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop fails the RESULT_OK check and leaves the avatar and background
        // unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // Decoding the cropped image from its URI can throw IOException; that case is
                // reported with a toast and nothing is applied.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                        CropImage.getActivityResult(data).getUri());
                if (avatarMode) {
                    // toOvalBitmap masks the bitmap to an oval for the round avatar, while the
                    // wallpaper keeps the full rectangle.
                    screen.getToolbar().setAvatarImage(CropImage.toOvalBitmap(bitmap));
                } else {
                    screen.getMainScreen().setConversationBackgroundImage(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
