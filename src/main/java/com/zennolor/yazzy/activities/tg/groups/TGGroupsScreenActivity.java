/*
 * Hosts the group chat editor. It owns the TGGroupsConversation kept in an activity-scoped
 * ViewModel, along with the floating action items that add messages, the context menu that edits
 * or deletes one, and the toolbar options. Storage-permission results are routed by request code:
 * 5 goes to the fragment's background picker, 133 to its avatar picker, and 232 starts a picker
 * whose result, under code 7, is cropped, loaded as a bitmap and wrapped in a new image message.
 * The isReceived flag is set by the image action items and saved across recreation, and it decides
 * whether the sent or the received dialog then opens.
 */
package com.zennolor.yazzy.activities.tg.groups;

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

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.screenshot.BaseScreenActivity;
import com.zennolor.yazzy.model.tg.TGGroupsConversation;
import com.zennolor.yazzy.model.tg.TGGroupsMessage;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.Date;

public class TGGroupsScreenActivity extends BaseScreenActivity<TGGroupsFragment> {
  /**
   * The same ViewModel instance is fetched by the fragment and the message dialogs through this
   * activity, so all of them work on one model.
   */
  private ModelViewModel conversationViewModel;
  /**
   * Which side the next image message is on: true opens the received dialog, false the sent one.
   */
  protected boolean isReceived = false;

  @Override
  protected int getMenuId() {
    return R.menu.message_item_menu;
  }

  /**
   * Returns true when the edit or delete item handled the click, so only other items reach the
   * base class.
   */
  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    // The menu info carries the adapter position of the long-pressed row, which is used as the
    // index into the model's messages.
    final AdapterView.AdapterContextMenuInfo info =
        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    switch (item.getItemId()) {
      case R.id.edit_message:
        editMessage(info);
        return true;
      case R.id.delete_message:
        deleteMessage(info);
        return true;
      default:
        return super.onContextItemSelected(item);
    }
  }

  private void editMessage(AdapterView.AdapterContextMenuInfo info) {
    // The cast expects every message in this conversation to be a TGGroupsMessage; its received
    // flag decides which dialog edits it.
    TGGroupsMessage message = (TGGroupsMessage) conversationViewModel.model.getMessage(info.position);
    if (message.isReceived()) {
      TGGroupsReceivedMessageDialog.newInstanceWithMessage(message).show(getSupportFragmentManager(),
          "editMessage");
    } else {
      TGGroupsSentMessageDialog.newInstanceWithMessage(message).show(getSupportFragmentManager(),
          "editMessage");
    }
  }

  private void addReceivedMessage() {
    TGGroupsReceivedMessageDialog.newInstance().show(getSupportFragmentManager(),
        "addMessages");
  }

  private void deleteMessage(AdapterView.AdapterContextMenuInfo info) {
    // Removes by adapter position, so list positions must match model indexes.
    conversationViewModel.model.removeMessageAt(info.position);
  }

  private void addSentMessage() {
    TGGroupsSentMessageDialog.newInstance().show(getSupportFragmentManager(),
        "addMessages");
  }

  // 5: background picture, 133: group avatar, 232: image message
  @Override
  protected void onPermissionResult(int requestCode, int... grantResults) {
    // Only the first grant result is checked, and request codes other than 5, 133 and 232 are
    // ignored.
    if (requestCode == 5) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        fragment.pickBackground();
      } else {
        new AlertDialog.Builder(TGGroupsScreenActivity.this)
            .setTitle(R.string.error)
            .setMessage(R.string.storage_permission_details)
            .create()
            .show();
      }
    } else if (requestCode == 133) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        fragment.pickAvatar();
      } else {
        new AlertDialog.Builder(TGGroupsScreenActivity.this)
            .setTitle(R.string.error)
            .setMessage(R.string.storage_permission_details)
            .create()
            .show();
      }
    } else if (requestCode == 232) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Starts the picker under code 7, and onActivityResult then crops the chosen picture into
        // an image message.
        PermissionHelper.pickImage(this, 7);
      } else {
        new AlertDialog.Builder(TGGroupsScreenActivity.this)
            .setTitle(R.string.error)
            .setMessage(R.string.storage_permission_details)
            .create()
            .show();
      }
    }
  }

  @Override
  protected void showTutorial() {

    // Highlights five views in order: the avatar, the name and status area, the add menu, the
    // watermark, and finally the save menu item.
    TapTargetSequence tutorial = new TapTargetSequence(TGGroupsScreenActivity.this);

    tutorial.targets(
        TapTarget.forView(
            getFragment(false).getScreen().getToolbar().getAvatarView(),
            getString(R.string.tg_initial_tutorial_avatar)
        ).transparentTarget(true),
        TapTarget.forView(
            getFragment(false).getScreen().getToolbar().getNameStatusLayout(),
            getString(R.string.tg_initial_tutorial_name_status)
        ).transparentTarget(true),
        TapTarget.forView(
            fabMenu.getMenuIconView(),
            getString(R.string.tg_initial_tutorial_plus)
        ).transparentTarget(true),
        TapTarget.forView(
            getFragment(false).getScreen().getWatermarkView(),
            getString(R.string.tg_initial_tutorial_name_watermark)
        ).transparentTarget(true),
        TapTarget.forToolbarMenuItem(
            toolbar,
            R.id.save,
            getString(R.string.tg_initial_tutorial_save)
        )
    );

    // Dismissing one highlight moves on to the next one instead of ending the whole sequence.
    tutorial.continueOnCancel(true);

    tutorial.start();

  }

  @Override
  public TGGroupsFragment getFragment(boolean recreate) {
    // Creates the fragment lazily; passing recreate as true always builds and stores a fresh
    // instance.
    if (fragment == null || recreate) {
      fragment = new TGGroupsFragment();
    }
    return fragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 7: picture chosen for a new image message
    if (requestCode == 7 && resultCode == RESULT_OK && data != null && data.getData() != null) {
      CropImage.ActivityBuilder builder = CropImage.activity(data.getData());
      builder.setActivityTitle(getString(R.string.crop_image));
      // Image messages get a free crop with no fixed shape or ratio, and the result comes back to
      // this activity under the crop request code.
      builder.start(TGGroupsScreenActivity.this);
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      CropImageView.CropResult result = CropImage.getActivityResult(data);
      if (resultCode == RESULT_OK) {
        Uri uri = result.getUri();

        try {
          Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

          // The new message starts with the current time, and the dialog it opens lets the user
          // change the text and date before saving.
          TGGroupsMessage message = new TGGroupsMessage(new SpannedString(""), "", new Date());
          message.setImage(bitmap);
          // Set before the dialog opens, so the message keeps the side chosen when the action item
          // was tapped.
          message.setReceived(isReceived);
          if (isReceived) {
            TGGroupsReceivedMessageDialog.newInstanceWithMessage(message).show(getSupportFragmentManager(), "addMessages");
          } else {
            TGGroupsSentMessageDialog.newInstanceWithMessage(message).show(getSupportFragmentManager(), "addMessages");
          }
        } catch (IOException e) {
          e.printStackTrace();
          Toast.makeText(this, R.string.image_loading_error, Toast.LENGTH_SHORT).show();
        }

      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        // Cropper errors are only recorded to Crashlytics.
        Exception error = result.getError();

        FirebaseCrashlytics.getInstance().recordException(error);

      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.pick_background:
        // Once access is granted, code 5 leads to the fragment's background picker.
        ensureStoragePermission(5);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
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
    // Scoping the ViewModel to this activity keeps the model across rotation, and the null check
    // creates the conversation only on the first start.
    conversationViewModel = ViewModelProviders.of(this).get(ModelViewModel.class);
    if (conversationViewModel.model == null) {
      conversationViewModel.model = new TGGroupsConversation();
    }

    // Adds four action items: two open empty text dialogs, and two set the side and then ask for
    // storage access before an image is picked.
    addFabItem(R.string.received_message, R.drawable.ic_tg_received,
        v -> addReceivedMessage());

    addFabItem(R.string.sent_message, R.drawable.ic_tg_sent,
        v -> addSentMessage());

    addFabItem(R.string.received_image,
        R.drawable.ic_tg_received, v -> {
          isReceived = true;

          ensureStoragePermission(232);

        });

    addFabItem(R.string.sent_image,
        R.drawable.ic_tg_sent, v -> {
          isReceived = false;

          ensureStoragePermission(232);

        });
  }

  @Override
  protected void onDestroy() {
    // Ad resources are released on a best-effort basis; any exception is swallowed so that
    // super.onDestroy still runs.
    try {
      AdsManager.getInstance(this).release();
    } catch (Exception ignore) {
    }

    super.onDestroy();
  }

  private int getContextMenuLayout() {
    return R.menu.tg_list_context_menu;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // Appends the entries of the conversation context menu after whatever the base class added.
    MenuInflater menuInflater = getMenuInflater();
    int layoutId = getContextMenuLayout();
    if (layoutId != -1) {
      menuInflater.inflate(layoutId, menu);
    }
  }

  @Override
  protected void refreshScreen() {
    // Clears the messages, resets name and status, then drops cached bitmaps; the fragment's views
    // are reset only when the fragment exists.
    conversationViewModel.model.clear();
    conversationViewModel.model.setStatus(getString(R.string.online));
    conversationViewModel.model.setName("Yazzy");

    ScreenBitmaps.clearBitmaps();

    if (fragment != null) {
      fragment.getScreen().getToolbar().reset();
      fragment.getScreen().getMainScreen().reset();
    }
  }
}
