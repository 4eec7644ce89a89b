/*
 * Hosts the chat-screen editor and keeps the conversation in a ModelViewModel shared with the
 * message dialogs. Two floating-button entries open the received or sent message dialog directly.
 * The other two record the chosen side and ask for storage permission with code 232. When
 * permission is granted, the matching picker opens: request 7 for image messages, or the
 * fragment's background and avatar pickers. A picked image is cropped and returns as an image
 * message shown in the dialog for the recorded side. Context-menu actions on a row edit or delete
 * that message, and refreshScreen resets the conversation to defaults.
 */
package com.zennolor.yazzy.activities.tg.android;

import android.app.AlertDialog;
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

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.screenshot.BaseScreenActivity;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.model.tg.TGConversation;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.Date;

public class TGScreenActivity extends BaseScreenActivity<TGScreenFragment> {

  private ModelViewModel viewModel;
  /**
   * Side chosen by the image buttons. It is read after the cropper returns and written in
   * onSaveInstanceState, so a re-created activity still knows which dialog to open.
   */
  protected boolean isReceived = false;

  private void addReceivedMessage() {
    TGReceivedMessageDialog dialog = TGReceivedMessageDialog.newInstance();
    dialog.show(getSupportFragmentManager(), "addMessages");
  }

  private void addSentMessage() {
    TGSentMessageDialog dialog = TGSentMessageDialog.newInstance();
    dialog.show(getSupportFragmentManager(), "addMessages");
  }

  @Override
  protected void onPermissionResult(int requestCode, int... results) {
    // Each granted code continues its own flow: 5 opens the background picker, 133 the avatar
    // picker, 232 the gallery with request 7; a denial shows the same storage explanation in all
    // three cases.
    if(requestCode == 5) {
      // An empty result array is treated the same as a denial.
      if (results.length > 0 && results[0]  == PackageManager.PERMISSION_GRANTED) {
        fragment.launchBackgroundPicker();
      } else {
        new AlertDialog.Builder(this)
          .setTitle(R.string.app_name)
          .setMessage(R.string.storage_permission_details)
          .create().show();
      }
    } else if (requestCode == 133) {
      if (results.length > 0 && results[0]  == PackageManager.PERMISSION_GRANTED) {
        fragment.launchAvatarPicker();
      } else {
        new AlertDialog.Builder(this)
          .setTitle(R.string.app_name)
          .setMessage(R.string.storage_permission_details)
          .create().show();
      }
    } else if (requestCode == 232) {
      if (results.length > 0 && results[0]  == PackageManager.PERMISSION_GRANTED) {
        PermissionHelper.pickImage(this, 7);
      } else {
        new AlertDialog.Builder(this)
          .setTitle(R.string.app_name)
          .setMessage(R.string.storage_permission_details)
          .create().show();
      }
    }
  }

  @Override
  protected void showTutorial() {
    TapTargetSequence sequence = new TapTargetSequence(this);

    // getFragment(false) reuses the current fragment, so the targets point at views already on
    // screen.
    TapTarget avatarTarget = TapTarget.forView(getFragment(false).getScreen().getToolbar().getAvatarView(), getString(R.string.tg_initial_tutorial_avatar));
    avatarTarget.transparentTarget(true);

    TapTarget titleTarget = TapTarget.forView(getFragment(false).getScreen().getToolbar().getNameStatusLayout(), getString(R.string.tg_initial_tutorial_name_status));
    titleTarget.transparentTarget(true);

    TapTarget menuTarget = TapTarget.forView(fabMenu.getMenuIconView(), getString(R.string.tg_initial_tutorial_plus));
    menuTarget.transparentTarget(true);

    TapTarget watermarkTarget = TapTarget.forView(getFragment(false).getScreen().getWatermarkView(), getString(R.string.tg_initial_tutorial_name_watermark));
    watermarkTarget.transparentTarget(true);

    // The targets are shown in the listed order, and continueOnCancel lets the sequence move on
    // when one is dismissed.
    sequence.targets(
      avatarTarget,
      titleTarget,
      menuTarget,
      watermarkTarget,
      TapTarget.forToolbarMenuItem(
        toolbar,
        R.id.save,
        getString(R.string.tg_initial_tutorial_save)
      )
    ).continueOnCancel(true).start();
  }

  @Override
  public TGScreenFragment getFragment(boolean clear) {
    // Passing true always replaces the fragment; false creates one only when none exists yet.
    if(fragment == null || clear) fragment = new TGScreenFragment();
    return fragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 7 && resultCode == RESULT_OK) {
      // A picker result without a URI stops here, before the cropper starts.
      if (data == null || data.getData() == null) return;
      CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());
      cropImage.setActivityTitle(getString(R.string.crop_image));
      cropImage.start(this);
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImageView.CropResult result = CropImage.getActivityResult(data);
      // Only a successful crop yields an image message; the error code is handled below and any
      // other result is ignored.
      if (resultCode == RESULT_OK) {
        Uri selectedImage = result.getUri();
        Bitmap bitmap = null;
        try {
          bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
          // Starts with empty text and the current time; the dialog that opens next lets the
          // caption and date be edited before saving.
          TGMessage message = new TGMessage(new SpannedString(""), new Date());
          message.setImage(bitmap);
          // The side recorded before picking decides both the flag and which dialog opens, so
          // received images go to TGReceivedMessageDialog.
          message.setReceived(isReceived);
          if(isReceived) {
            TGReceivedMessageDialog dialog = TGReceivedMessageDialog.newInstanceWithMessage(message);
            dialog.show(getSupportFragmentManager(), "addMessages");
          } else {
            TGSentMessageDialog dialog = TGSentMessageDialog.newInstanceWithMessage(message);
            dialog.show(getSupportFragmentManager(), "addMessages");
          }
        } catch (IOException e) {
          e.printStackTrace();
          Toast.makeText(this, R.string.image_loading_error, Toast.LENGTH_SHORT).show();
        }
      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        // Crop errors are only recorded in Crashlytics; nothing is shown on screen.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(result.getError());
      }
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // info.position is used as the message index in the conversation, so list rows are expected to
    // follow the model's order.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    switch (item.getItemId()) {
      case R.id.edit_message:
        editMessage(info);
        break;
      case R.id.delete_message:
        deleteMessage(info);
        break;
      default:
        return super.onContextItemSelected(item);
    }
    // true marks the item as handled; unknown ids fall through to super.
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isReceived", isReceived);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The picker and the cropper may outlast this activity, so the chosen side is restored.
    if (savedInstanceState != null) isReceived = savedInstanceState.getBoolean("isReceived");

    viewModel = ViewModelProviders.of(this).get(ModelViewModel.class);
    // The ViewModel survives re-creation, so an existing conversation is kept and an empty one is
    // created only the first time.
    if (viewModel.model == null) {
      viewModel.model = new TGConversation();
    }

    addFabItem(R.string.received_message, R.drawable.ic_tg_received, (view) -> addReceivedMessage());

    addFabItem(R.string.sent_message, R.drawable.ic_tg_sent, (view) -> addSentMessage());

    // These entries only record the side; the dialog opens after permission, picking and cropping
    // all succeed.
    addFabItem(R.string.received_image, R.drawable.ic_tg_received, view -> {
      isReceived = true;
      ensureStoragePermission(232);
    });

    addFabItem(R.string.sent_image, R.drawable.ic_tg_sent, view -> {
      isReceived = false;
      ensureStoragePermission(232);
    });
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    // The row context menu supplies the edit and delete ids handled in onContextItemSelected.
    int menuId = getMenuResId();
    if (menuId != -1) {
      inflater.inflate(menuId, menu);
    }
  }

  @Override
  protected void onDestroy() {
    try {
      // Any exception from releasing ads is swallowed so that super.onDestroy still runs.
      AdsManager.getInstance(this).release();
    } catch (Exception ignored) {
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_photo_gallery:
        ensureStoragePermission(5);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  protected void refreshScreen() {
    // Clears the messages and sets the default status and name; the fragment's views are reset
    // only once the fragment exists.
    viewModel.model.clear();
    viewModel.model.setStatus(getString(R.string.online));
    viewModel.model.setName("Yazzy");

    ScreenBitmaps.clearBitmaps();
    if(fragment != null) {
      fragment.getScreen().getToolbar().reset();
      fragment.getScreen().getMainScreen().reset();
    }
  }

  @Override
  protected int getMenuId() {
    // Separate from getMenuResId, which supplies the row context menu.
    return R.menu.tg_gallery_menu;
  }

  private int getMenuResId() {

    return R.menu.tg_list_context_menu;
  }

  private void deleteMessage(AdapterView.AdapterContextMenuInfo info) {
    // Removes the message by position right away, with no confirmation.
    viewModel.model.removeMessageAt(info.position);

  }

  private void editMessage(AdapterView.AdapterContextMenuInfo info) {
    TGMessage message = viewModel.model.getMessage(info.position);
    DialogFragment dialog;
    // The message's own received flag picks the dialog, so each row is edited on its own side.
    if(message.isReceived()) {
      dialog = TGReceivedMessageDialog.newInstanceWithMessage(message);
    } else {
      dialog = TGSentMessageDialog.newInstanceWithMessage(message);
    }
    dialog.show(getSupportFragmentManager(), "editMessage");
  }
}
