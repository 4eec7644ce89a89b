/*
 * Drives an iOS-style SMS mock-up screen whose messages live in the static conversation, which the
 * IOSSMSFragment from createScreenFragment renders. Context-menu edit and delete, and the two
 * action buttons, either open MessageEditDialog or MessageEditFragment bound to that same
 * conversation or change it directly. The options menu flips the static
 * ScreenBitmaps.statusBarEnabled flag and rebuilds the fragment so the change shows. It opens the
 * status bar config dialog only while that flag is on. Reset empties the conversation and the
 * cached bitmaps.
 */
package com.zennolor.yazzy.activities.ios_sms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.core.app.NavUtils;

import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.model.Message;
import com.zennolor.yazzy.ui.screen.MessageEditDialog;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.MessageEditFragment;
import com.zennolor.yazzy.ui.screen.ios.ScreenActivity;
import com.zennolor.yazzy.ui.screen.ios.IOSStatusBarDialog;
import com.zennolor.yazzy.ui.screen.ios.sms.IOSSMSFragment;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.zennolor.yazzy.R;

public class iPhoneSMSScreenActivity extends ScreenActivity<IOSSMSFragment> {

    /**
     * Static, so the messages survive activity recreation and every instance of this activity
     * edits the same conversation.
     */
    public static Conversation conversation = new Conversation<>();

    @Override
    protected int getContextMenuResId() {
        return R.menu.messages_context_menu;
    }

    @Override
    protected void onTutorialButtonClicked() {
        // Passing false reuses the cached fragment, so the first and third targets point at views
        // of the fragment already on screen.
        TapTargetSequence sequence = new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(createScreenFragment(false).getScreenView().getToolbar().getNameStatusLayout(), getString(R.string.conversation_data)).transparentTarget(true),
                        TapTarget.forView(actionMenu.getMenuIconView(), getString(R.string.conversation_menu)).transparentTarget(true),
                        TapTarget.forView(createScreenFragment(false).getScreenView().getWatermarkView(), getString(R.string.text_behind)).transparentTarget(true),
                        TapTarget.forToolbarMenuItem(toolbar, R.id.play, getString(R.string.save_screen))
                );
        // With continueOnCancel set, tapping outside a target moves on to the next one instead of
        // ending the tutorial.
        sequence.continueOnCancel(true);
        sequence.start();
    }

    @Override
    protected void onContextEdit(AdapterView.AdapterContextMenuInfo info) {
        // info.position is used as the message index, so the list rows must be in the same order
        // as the conversation's messages.
        Message item = conversation.getMessage(info.position);
        // Read messages open the dialog editor and others the fragment editor, both under the tag
        // "editMessage". An IllegalStateException from show, such as one thrown after the activity
        // state is saved, is recorded to Crashlytics instead of crashing.
        if(item.isRead())
            try {
                MessageEditDialog.withMessage(item, conversation).show(getSupportFragmentManager(), "editMessage");
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        else
            try {
                MessageEditFragment.withMessage(item, conversation).show(getSupportFragmentManager(), "editMessage");
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
    }

    @Override
    protected void onFirstActionClicked() {
        // The first action adds messages through the dialog editor. The second action uses the
        // fragment editor, and neither call is wrapped in a try.
        MessageEditDialog.withConversation(conversation).show(getSupportFragmentManager(), "addMessages");
    }

    @Override
    protected void onContextDelete(AdapterView.AdapterContextMenuInfo info) {
        conversation.removeMessageAt(info.position);
    }

    @Override
    protected void onSecondActionClicked() {
        MessageEditFragment.withConversation(conversation).show(getSupportFragmentManager(), "addMessages");
    }

    @Override
    public IOSSMSFragment createScreenFragment(boolean newInstance) {
        // Returns the cached fragment unless none exists or newInstance asks for a fresh one,
        // which then replaces the cache.
        if (fragment == null || newInstance) {
            fragment = new IOSSMSFragment();
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_ios);
        // The field is already set at class load, so this only matters if something has set it to
        // null.
        if(conversation == null) {
            conversation = new Conversation<>();
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ios_sms_menu, menu);

        // Both items follow ScreenBitmaps.statusBarEnabled. Status bar config is only editable while the
        // cache is used.
        menu.findItem(R.id.backgroundToggle).setChecked(ScreenBitmaps.statusBarEnabled);
        menu.findItem(R.id.backgroundConfig).setEnabled(ScreenBitmaps.statusBarEnabled);

        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.backgroundConfig:
                // Backs up the disabled menu item, so nothing opens while the status bar is off.
                if(ScreenBitmaps.statusBarEnabled) {
                    // The dialog starts from the fragment's current config, and its listener
                    // writes the chosen config back into the same status bar.
                    IOSStatusBarDialog dialog = IOSStatusBarDialog.newInstance(fragment.getScreenView().getStatusBar().getStatusBarConfig());
                    dialog.setListener(config -> fragment.getScreenView().getStatusBar().setStatusBarConfig(config));
                    dialog.show(getSupportFragmentManager(), "configurationSB");
                }
                return true;
            case R.id.play:
                // Saving the screen goes through the storage permission check with request code
                // 213.
                checkStoragePermission(213);
                return true;
            case R.id.reset:
                // Reset empties the messages, restores the default name "Yazzy" and drops the
                // cached bitmaps.
                conversation.clear();
                conversation.setName("Yazzy");
                ScreenBitmaps.clearBitmaps();
                return true;
            case R.id.backgroundToggle:
                // Checkable menu items don't flip their own state, so it is flipped here and then
                // saved to statusBarEnabled.
                item.setChecked(!item.isChecked());
                ScreenBitmaps.statusBarEnabled = item.isChecked();
                if(!isFinishing()) {
                    // The fragment is rebuilt so it picks up the new statusBarEnabled value. This is
                    // skipped while the activity is finishing.
                    fragment = createScreenFragment(true);
                    // The fresh fragment goes into R.id.content with a plain commit, which throws
                    // if the state is already saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, null).commit();
                    // optionsMenu is null until onCreateOptionsMenu has run.
                    if(optionsMenu != null) {
                        optionsMenu.findItem(R.id.backgroundConfig).setEnabled(item.isChecked());
                    }
                }
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
