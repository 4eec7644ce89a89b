/*
 * Drives the iOS-style WhatsApp screen, keeping a plain WhatsAppConversation in the shared
 * ViewModel and answering base-class hooks (first and second action, other dialog, context edit
 * and delete) with the message dialogs. The options menu clears the chat, toggles and configures
 * the status bar, changes the background and saves. Only cropped-image results are handled here;
 * the side comes from the inherited isReceived field.
 */
package com.zennolor.yazzy.activities.wa.ios;

import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.NavUtils;
import android.text.SpannedString;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.android.OtherMessageDialog;
import com.zennolor.yazzy.activities.wa.android.ReceivedMessageDialog;
import com.zennolor.yazzy.activities.wa.android.SentMessageDialog;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.activities.wa.ios.views.IOSWhatsAppMainScreen;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.ios.ScreenActivity;
import com.zennolor.yazzy.ui.screen.ios.IOSStatusBar;
import com.zennolor.yazzy.ui.screen.ios.IOSStatusBarDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.Calendar;

/**
 * The type argument is the screen fragment built by getOrCreateScreen.
 */
public class WhatsAppIphoneScreenActivity extends ScreenActivity<WhatsAppIOSScreen> {

    private WhatsAppScreenViewModel viewModel;

    @Override
    public WhatsAppIOSScreen createScreenFragment(boolean create) {
        return getOrCreateScreen(create);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_new);

        // A conversation retained across re-creation is reused; a new one is built only when the
        // ViewModel is empty.
        viewModel = ViewModelProviders.of(this).get(WhatsAppScreenViewModel.class);
        if (viewModel.conversation == null) {
            viewModel.conversation = new WhatsAppConversation();
        }
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's result is handled; picking and cropping are started elsewhere.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

                    // Unlike the group message, no sender argument is passed.
                    WhatsAppMessage message = new WhatsAppMessage(new SpannedString(""), Calendar.getInstance());
                    message.setImage(bitmap);
                    // onContextEdit later branches on this flag to choose the received or sent
                    // dialog.
                    message.setRead(isReceived);
                    if (isReceived) {
                        ReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
                    } else {
                        SentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Navigates up, then swaps in the slide-left animation.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            }
            case R.id.changeBackground: {
                checkStoragePermission(5);
                break;
            }
            case R.id.clear:
                // Resets to defaults: no messages, the online subtitle, the default title and a
                // reset ScreenBitmaps.
                viewModel.conversation.clearMessages();
                viewModel.conversation.setSubtitle(getString(R.string.online));
                viewModel.conversation.setTitle("Yazzy");
                ScreenBitmaps.clearBitmaps();
                // If the screen has not been built yet, only the model and ScreenBitmaps are reset.
                if (fragment != null) {
                    fragment.getScreenView().getToolbar().resetAvatar();
                    fragment.getScreenView().getMainScreen().resetWallpaper();
                }
                break;
            case R.id.enableStatusBar:
                // The item is toggled by hand and mirrored into the static flag; for example, an
                // unchecked item becomes checked and statusBarEnabled becomes true.
                item.setChecked(!item.isChecked());
                ScreenBitmaps.statusBarEnabled = item.isChecked();
                // While finishing, no fragment transaction is started; otherwise a new screen is
                // built and replaces the old one so the status bar change takes effect.
                if (!isFinishing()) {
                    fragment = getOrCreateScreen(true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, null).commit();
                    // optionsMenu can be null before the menu exists; configureStatusBar is
                    // enabled only while the status bar is on.
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.configureStatusBar).setEnabled(item.isChecked());
                    }
                }
                break;
            case R.id.configureStatusBar:
                // The dialog is seeded with the current config, and its listener applies the
                // choice through applyStatusBarConfig.
                if (ScreenBitmaps.statusBarEnabled) {
                    IOSStatusBarDialog configDialog = IOSStatusBarDialog.newInstance(fragment.getScreenView().getStatusBar().getStatusBarConfig());
                    configDialog.setListener(config -> applyStatusBarConfig(config));
                    // Showing after state is saved throws IllegalStateException; it is recorded
                    // and the dialog is dropped.
                    try {
                        configDialog.show(getSupportFragmentManager(), "configurationSB");
                    } catch (IllegalStateException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;
            case R.id.save: {
                // Saving goes through the storage check with code 213.
                checkStoragePermission(213);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    final void applyStatusBarConfig(IOSStatusBar.StatusBarConfig config) {
        // Reads fragment at call time, so a config chosen after a rebuild goes to the current
        // screen.
        fragment.getScreenView().getStatusBar().setStatusBarConfig(config);
    }

    @Override
    protected void onContextEdit(AdapterView.AdapterContextMenuInfo info) {
        // The menu position is used directly as the conversation index.
        WhatsAppMessage message = viewModel.conversation.getMessage(info.position);
        if (message.isRead()) {
            ReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
        } else {
            SentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
        }
    }

    @Override
    protected void onContextDelete(AdapterView.AdapterContextMenuInfo info) {
        viewModel.conversation.removeMessageAt(info.position);
    }

    @Override
    protected int getContextMenuResId() {
        // The iOS base answers the context_share / context_delete items.
        return R.menu.messages_context_menu;
    }

    @Override
    protected void onSecondActionClicked() {
        // The second action adds a sent message, the first a received one.
        SentMessageDialog.newInstance().show(getSupportFragmentManager(), "addMessages");
    }

    @Override
    protected void onFirstActionClicked() {
        ReceivedMessageDialog.newInstance().show(getSupportFragmentManager(), "addMessages");
    }

    @Override
    protected void showOtherDialog() {
        OtherMessageDialog.newInstance().show(getSupportFragmentManager(), "other");
    }

    public WhatsAppIOSScreen getOrCreateScreen(boolean create) {
        // Reuses the fragment unless none exists or a new one is asked for.
        if (fragment == null || create) {
            fragment = new WhatsAppIOSScreen();
        }
        return fragment;
    }

    @Override
    protected void onTutorialButtonClicked() {
        // Same five targets as the group tutorial, except the plus target is the action menu icon.
        new TapTargetSequence(this)
                .targets(TapTarget.forView(getOrCreateScreen(false).getScreenView().getToolbar().getAvatarView(), getString(R.string.wa_initial_tutorial_avatar)).transparentTarget(true),
                        TapTarget.forView(getOrCreateScreen(false).getScreenView().getToolbar().getNameStatusLayout(), getString(R.string.wa_initial_tutorial_name_status)).transparentTarget(true),
                        TapTarget.forView(actionMenu.getMenuIconView(), getString(R.string.wa_initial_tutorial_plus)).transparentTarget(true),
                        TapTarget.forView(getOrCreateScreen(false).getScreenView().getWatermarkView(), getString(R.string.wa_initial_tutorial_name_watermark)).transparentTarget(true),
                        TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.wa_initial_tutorial_save)))
                .continueOnCancel(true)
                .start();
    }
}
