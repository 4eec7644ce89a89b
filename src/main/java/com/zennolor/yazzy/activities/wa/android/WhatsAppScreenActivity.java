/*
 * Runs the WhatsApp-style screen editor: menu items and the message context menu open add, edit or
 * other dialogs, or start an image flow, working on the conversation kept in
 * WhatsAppScreenViewModel. An image message goes through fixed steps: a menu item sets sentByMe
 * and asks for storage with code 232, onPermissionResult then picks an image with code 7, and
 * onActivityResult crops it and opens the sent or received dialog with the result. The screen
 * controller comes from BaseScreenActivity's fragment or from getOrCreateScreen.
 */
package com.zennolor.yazzy.activities.wa.android;

import android.app.Activity;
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
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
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

public class WhatsAppScreenActivity extends BaseScreenActivity<WhatsAppScreenController> {
	/**
	 * Controller that every screen action goes through; set from the restored fragment in onCreate
	 * or built by getOrCreateScreen.
	 */
	private WhatsAppScreenController screen;
	private WhatsAppScreenViewModel viewModel;
	/**
	 * Side for the next image message, true for sent; set before the permission and picker steps
	 * and read only when the crop result arrives.
	 */
	protected boolean sentByMe = false;
	
	/**
	 * With create true this replaces the current controller, since getOrCreateScreen then ignores
	 * the existing one.
	 */
	@Override
	public WhatsAppScreenController getFragment(boolean create) {
		return getOrCreateScreen(create);
	}

	/**
	 * Saves sentByMe under "sentByMe", the key onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("sentByMe", sentByMe);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity reuses a screen restored after re-creation. The picker and the cropper may
		// outlast this activity, so the chosen side is restored too.
		screen = fragment;
		if (savedInstanceState != null) sentByMe = savedInstanceState.getBoolean("sentByMe");

		viewModel = ViewModelProviders.of(this).get(WhatsAppScreenViewModel.class);
		// Only a first creation builds a conversation; after re-creation the view model still
		// holds the old one with its messages.
		if (viewModel.conversation == null) {
			viewModel.conversation = new WhatsAppConversation<>();
		}
		// The two image items differ only in sentByMe; both ask for storage with code 232, which
		// onPermissionResult turns into the gallery pick.
		addFabItem(R.string.received_message, R.drawable.wa_ic_received_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReceivedMessageDialog();
			}
		});
		addFabItem(R.string.sent_message, R.drawable.wa_ic_sent_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSentMessageDialog();
			}
		});
		addFabItem(R.string.received_image, R.drawable.wa_ic_received_text, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sentByMe = false;
				ensureStoragePermission(232);
			}
		});
		addFabItem(R.string.sent_image, R.drawable.wa_ic_sent_text, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sentByMe = true;
				ensureStoragePermission(232);
			}
		});
		addFabItem(R.string.other, R.drawable.wa_ic_date_message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOtherDialog();
			}
		});		
	}
	
	/**
	 * These handlers repeat the floating menu actions registered in onCreate.
	 */
	final void onSentMessageClick(View view) {
		showSentMessageDialog();
	}
	
	final void onReceivedMessageClick(View view) {
		showReceivedMessageDialog();
	}
	
    final void onSentImageClick(View view) {
    	sentByMe = true;
    	ensureStoragePermission(232);
	}
	
    final void onReceivedImageClick(View view) {
    	sentByMe = false;
    	ensureStoragePermission(232);
	}
	
	final void onOtherClick(View view) {
		showOtherDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 7 is the pick started in onPermissionResult; a successful pick with a URI goes to
		// the cropper, whose result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and a
		// cancelled or empty pick ends the flow.
		if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				CropImage.activity(data.getData())
						.setActivityTitle(getString(R.string.crop_image))
						.start(this);
			}
		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == Activity.RESULT_OK) {
				Uri resultUri = result.getUri();
				try {
					// The cropped image becomes a message with empty text. The read flag marks a
					// received image, and editMessage later relies on that flag to choose the sent or
					// received dialog.
					Bitmap resultBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

					WhatsAppMessage message = new WhatsAppMessage(new SpannedString(""), Calendar.getInstance());
					message.setImage(resultBitmap);
					message.setRead(!sentByMe);
					// Both dialogs get the prepared image message and use the tag "addMessages",
					// as the text message dialogs do.
					if (sentByMe) {
						SentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
					} else {
						ReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "addMessages");
					}
				} catch (IOException e) {
					// If the bitmap cannot be loaded, the error is logged and shown, and no message
					// or dialog is created.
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
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
					
		MenuInflater inflater = getMenuInflater();
		int contextMenuId = getContextMenuId();
		if (contextMenuId != -1) {
			// The menu is inflated for the message list, which WhatsAppMainScreen registers for
			// context menus.
			inflater.inflate(contextMenuId, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row of that message list, used directly as the
		// conversation index by editMessage and deleteMessage.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result;
		switch (item.getItemId())
	    {
	    case R.id.delete:
	    	deleteMessage(info);
	    	result = true;
	    	break;
	    case R.id.edit:
	    	editMessage(info);
	    	result = true;
	    	break;
	    default:
	    	result = super.onContextItemSelected(item);
	    	break;
	    }
	    return result;
	}
	
	@Override
	protected void onPermissionResult(int requestCode, int... grantResults) {
		// Each code leads to one action once granted: 5 the background chooser, 133 the avatar
		// picker, 232 the image pick with code 7. An empty result counts as denied and shows the
		// storage explanation; other codes are ignored.
		if (requestCode == 5) {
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
		// Changing the background first needs storage, so it goes through code 5 and reaches
		// chooseBackground in onPermissionResult.
		case R.id.changeBackground:
			ensureStoragePermission(5);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	/**
	 * Resets to a blank chat: no messages, the online subtitle, the title "Yazzy", cleared screen
	 * bitmaps, and default avatar and wallpaper views. The view resets are skipped while no
	 * controller exists.
	 */
	@Override
	protected void refreshScreen() {
		viewModel.conversation.clearMessages();
		viewModel.conversation.setSubtitle(getString(R.string.online));
		viewModel.conversation.setTitle("Yazzy");
		ScreenBitmaps.clearBitmaps();
		if (screen != null) {
			screen.getScreen().getToolbar().resetAvatar();
			screen.getScreen().getMainScreen().resetWallpaper();
		}
	}
	
	private void editMessage(AdapterView.AdapterContextMenuInfo info) {
		WhatsAppMessage message = viewModel.conversation.getMessage(info.position);
		// Edit dialogs get the existing message and the tag "editMessage".
		if (message.isRead()) {
			ReceivedMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
		} else {
			SentMessageDialog.newInstance(message).show(getSupportFragmentManager(), "editMessage");
		}
	}

	private void deleteMessage(AdapterView.AdapterContextMenuInfo info) {
		// Removes by list row, with no confirmation step.
		viewModel.conversation.removeMessageAt(info.position);
	}
	
	@Override
	protected int getMenuId() {
		return R.menu.wa_screen;
	}

	private int getContextMenuId() {
		return R.menu.wa_message_contextmenu;
	}
		
	private void showReceivedMessageDialog() {
		ReceivedMessageDialog.newInstance()
				.show(getSupportFragmentManager(), "addMessages");
	}

	private void showSentMessageDialog() {
		SentMessageDialog.newInstance()
				.show(getSupportFragmentManager(), "addMessages");
	}
	
	/**
	 * Highlights avatar, name and status, the floating menu button, the watermark and the save
	 * item in that order; continueOnCancel keeps the sequence going when one target is dismissed,
	 * and getOrCreateScreen(false) builds a controller only if none exists.
	 */
	@Override
	protected void showTutorial() {
		new TapTargetSequence(WhatsAppScreenActivity.this).targets(
				TapTarget.forView(getOrCreateScreen(false).getScreen().getToolbar().getAvatarView(), getString(R.string.wa_initial_tutorial_avatar)).transparentTarget(true),
				TapTarget.forView(getOrCreateScreen(false).getScreen().getToolbar().getNameStatusLayout(), getString(R.string.wa_initial_tutorial_name_status)).transparentTarget(true),
				TapTarget.forView(fabMenu.getMenuIconView(), getString(R.string.wa_initial_tutorial_plus)).transparentTarget(true),
				TapTarget.forView(getOrCreateScreen(false).getScreen().getWatermarkView(), getString(R.string.wa_initial_tutorial_name_watermark)).transparentTarget(true),
				TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.wa_initial_tutorial_save)))
				.continueOnCancel(true)
				.start();
	}
		
	private void showOtherDialog() {
		OtherMessageDialog.newInstance()
				.show(getSupportFragmentManager(), "other");
	}
	
	/**
	 * A new controller replaces the field, so later callers, including getFragment and
	 * showTutorial, see the same instance until the next recreate.
	 */
	public WhatsAppScreenController getOrCreateScreen(boolean recreate) {
		if (screen == null || recreate) {
			screen = new WhatsAppScreenController();
		}
		return screen;
	}

	@Override
	protected void onDestroy() {
		// Any failure while releasing the ads manager is ignored so that super.onDestroy still
		// runs.
		try {
			AdsManager.getInstance(this).release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
