/*
 * Drives a group chat screen whose WhatsAppGroupConversation lives in the shared
 * WhatsAppScreenViewModel, with floating-menu items that open add-message dialogs or start an
 * image flow. The image flow runs in steps: a click records the side in isReceived and asks for
 * storage with code 232, onPermissionResult opens the gallery with code 7, onActivityResult hands
 * the picked URI to the cropper, and the cropped bitmap becomes a group message shown in the
 * received or sent dialog. Context-menu edit and delete reach messages by their list position in
 * the conversation, and refreshScreen resets both the model and any built screen.
 */
package com.zennolor.yazzy.activities.wa.groups;

import android.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannedString;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupMessage;
import com.zennolor.yazzy.screenshot.BaseScreenActivity;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.Calendar;

/**
 * The type argument is the screen holder that getFragment and getOrCreateScreen hand out.
 */
public class WhatsAppGroupScreenActivity extends BaseScreenActivity<WhatsAppGroupScreenHolder> {

    /**
     * Holder for the visible screen, taken from the inherited fragment in onCreate or built by
     * getOrCreateScreen; the permission handlers and refreshScreen act on it.
     */
    private WhatsAppGroupScreenHolder screen;
    private WhatsAppScreenViewModel viewModel;
    /**
     * Side chosen for the next picked image: true gives the received dialog, a read flag of true
     * and an empty-string second message argument; false gives the sent dialog and null.
     */
    protected boolean isReceived = false;

    @Override
    public WhatsAppGroupScreenHolder getFragment(boolean create) {
        // With create set, a fresh holder always replaces the current one.
        return getOrCreateScreen(create);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putBoolean("isReceived", isReceived);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity reuses a screen restored after re-creation. The picker and the cropper may
        // outlast this activity, so the chosen side is restored too.
        screen = fragment;
        if (savedInstanceState != null) isReceived = savedInstanceState.getBoolean("isReceived");

        // The ViewModel outlives re-creation, so a conversation built before rotation is found
        // here and kept instead of being replaced.
        viewModel = ViewModelProviders.of(this).get(WhatsAppScreenViewModel.class);
        if (viewModel.conversation == null) {
            viewModel.conversation = new WhatsAppGroupConversation();
        }

        // Each item pairs a label, an icon and a handler; the image items reuse the text icons.
        addFabItem(R.string.received_message, R.drawable.wa_ic_received_text, this::onAddReceivedMessageClick);
        addFabItem(R.string.sent_message, R.drawable.wa_ic_sent_text, this::onAddSentMessageClick);
        addFabItem(R.string.received_image, R.drawable.wa_ic_received_text, this::onReceivedImageClick);
        addFabItem(R.string.sent_image, R.drawable.wa_ic_sent_text, this::onSentImageClick);
        addFabItem(R.string.other, R.drawable.wa_ic_date_message, this::onOtherClick);
    }

    /**
     * The clicked View is ignored by every handler here.
     */
    final void onAddReceivedMessageClick(View v) {
        showReceivedMessageDialog();
    }

    final void onAddSentMessageClick(View v) {
        showSentMessageDialog();
    }

    final void onReceivedImageClick(View v) {
        isReceived = true;
        // Request code 232 is answered in onPermissionResult by opening the gallery with request
        // code 7.
        ensureStoragePermission(232);
    }

    /**
     * Same permission path as a received image; only the flag differs.
     */
    final void onSentImageClick(View v) {
        isReceived = false;
        ensureStoragePermission(232);
    }

    final void onOtherClick(View view) {
        showOtherDialog();
    }

    /**
     * Two chained results: code 7 carries the gallery pick, the cropper's code carries the cropped
     * image; other codes do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7: an image was picked from the gallery and is passed on to the cropper
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // A missing intent or URI ends the flow silently, with no cropper started.
            if (data != null && data.getData() != null) {
                CropImage.activity(data.getData())
                        .setActivityTitle(getString(R.string.crop_image))
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, since both the success and the
            // error branch need it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Loading can throw IOException, which is handled below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

                    // The text is empty because the image is the content; the second argument
                    // follows the side, for example isReceived true gives "".
                    WhatsAppGroupMessage message = new WhatsAppGroupMessage(new SpannedString(""), isReceived ? "" : null, Calendar.getInstance());
                    message.setImage(bitmap);
                    // The read flag later decides the edit dialog, since showEditMessageDialog
                    // branches on isRead.
                    message.setRead(isReceived);
                    if (isReceived) {
                        // Same tag as the text dialogs, so image and text messages share one add
                        // path.
                        GroupReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
                    } else {
                        GroupSentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
                    }
                } catch (IOException e) {
                    // If the bitmap cannot be loaded, the error is reported and shown, and no
                    // dialog opens.
                    e.printStackTrace();
                    Toast.makeText(this, R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only recorded to Crashlytics; a cancelled crop falls through
                // both branches and nothing is shown.
                Exception error = result.getError();
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only changeBackground is consumed here and returns true; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.changeBackground: {
                // Request code 5 is answered in onPermissionResult by opening the background
                // picker.
                ensureStoragePermission(5);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated only when the resource id differs from -1.
        int contextMenuRes = getContextMenuRes();
        if (contextMenuRes != -1) {
            inflater.inflate(contextMenuRes, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast expects the menu to come from an AdapterView; info.position is used directly as
        // the message index.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.delete: {
                deleteMessage(info);
                break;
            }
            case R.id.edit: {
                showEditMessageDialog(info);
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private void showEditMessageDialog(AdapterView.AdapterContextMenuInfo info) {
        // The cast to WhatsAppGroupMessage relies on every message in this conversation being a
        // group message.
        WhatsAppGroupMessage message = (WhatsAppGroupMessage) viewModel.conversation.getMessage(info.position);
        // Read messages are edited as received, others as sent; an image's flag comes from
        // isReceived.
        if (message.isRead()) {
            GroupReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
        } else {
            GroupSentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
        }
    }

    private void deleteMessage(AdapterView.AdapterContextMenuInfo info) {
        // Removes by list position, so the list and the conversation must share the same order.
        viewModel.conversation.removeMessageAt(info.position);
    }

    private void showSentMessageDialog() {
        // The argument-less factory opens an empty dialog for a new message.
        GroupSentMessageDialog.newInstance().show(getSupportFragmentManager(), "addMessages");
    }

    private void showReceivedMessageDialog() {
        GroupReceivedMessageDialog.newInstance().show(getSupportFragmentManager(), "addMessages");
    }

    private void showOtherDialog() {
        GroupOtherMessageDialog.newInstance().show(getSupportFragmentManager(), "other");
    }

    @Override
    protected int getMenuId() {
        return R.menu.wa_screen;
    }

    private int getContextMenuRes() {
        return R.menu.wa_message_contextmenu;
    }

    /**
     * Maps each request code to its follow-up: 5 opens the background picker, 133 the avatar
     * picker, 232 the gallery with code 7. For example, granting 232 leads to pickImage, then
     * onActivityResult with code 7, then the cropper. Unknown codes are ignored.
     */
    @Override
    protected void onPermissionResult(int requestCode, int... grantResults) {
        if (requestCode == 5) {
            // An empty result array counts as denied and shows the same error dialog as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screen.chooseBackground();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create()
                        .show();
            }
        } else if (requestCode == 133) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screen.pickAvatar();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create()
                        .show();
            }
        } else if (requestCode == 232) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.pickImage(this, 7);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create()
                        .show();
            }
        }
    }

    public WhatsAppGroupScreenHolder getOrCreateScreen(boolean create) {
        // Builds a holder only when none exists or a new one is asked for; otherwise the same
        // instance is returned.
        if (screen == null || create) {
            screen = new WhatsAppGroupScreenHolder();
        }
        return screen;
    }

    @Override
    protected void refreshScreen() {
        // Resets to defaults: no messages, the online subtitle, the default title and a reset
        // ScreenBitmaps.
        viewModel.conversation.clearMessages();
        viewModel.conversation.setSubtitle(getString(R.string.online));
        viewModel.conversation.setTitle("Yazzy");
        ScreenBitmaps.clearBitmaps();
        // Before the screen exists, only the model and ScreenBitmaps are reset.
        if (screen != null) {
            screen.getScreen().getToolbar().resetAvatar();
            screen.getScreen().getMainScreen().resetWallpaper();
        }
    }

    @Override
    protected void showTutorial() {
        // Uses the existing holder (create false) so the highlighted views are the ones on screen;
        // continueOnCancel keeps the sequence going when one target is dismissed.
        new TapTargetSequence(this)
                .targets(TapTarget.forView(getOrCreateScreen(false).getScreen().getToolbar().getAvatarView(), getString(R.string.wa_initial_tutorial_avatar)).transparentTarget(true),
                        TapTarget.forView(getOrCreateScreen(false).getScreen().getToolbar().getNameStatusLayout(), getString(R.string.wa_initial_tutorial_name_status)).transparentTarget(true),
                        TapTarget.forView(fabMenu.getMenuIconView(), getString(R.string.wa_initial_tutorial_plus)).transparentTarget(true),
                        TapTarget.forView(getOrCreateScreen(false).getScreen().getWatermarkView(), getString(R.string.wa_initial_tutorial_name_watermark)).transparentTarget(true),
                        TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.wa_initial_tutorial_save)))
                .continueOnCancel(true)
                .start();
    }

    @Override
    protected void onDestroy() {
        // Release errors are swallowed so super.onDestroy always runs.
        try {
            AdsManager.getInstance(this).release();
        } catch (Exception e) {
            // failures while releasing are ignored
        }
        super.onDestroy();
    }
}
