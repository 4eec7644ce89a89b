/*
 * Checks WhatsAppGroupScreenActivity using static helpers from WhatsAppScreenActivityTest. Those
 * helpers click FAB, menu and context items, handle tagged dialogs and build rows from the list
 * adapter. setUp clears the shared ScreenBitmaps state, enables the status bar and opens a new
 * activity for each test. The tests cover the parts only the group screen has: no call buttons,
 * sender names on received rows with one colour per sender, editing the sender, and parcelling a
 * WhatsAppGroupConversation.
 */
package com.zennolor.yazzy.wa;

import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.clickFab;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.contextItem;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.dialog;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.list;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.menu;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.ok;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.pickAndCrop;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.row;
import static com.zennolor.yazzy.wa.WhatsAppScreenActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.groups.WhatsAppGroupScreenActivity;
import com.zennolor.yazzy.activities.wa.groups.views.WhatsAppGroupScreen;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupMessage;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOtherMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOutputMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.groups.WhatsAppGroupInputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.groups.WhatsAppGroupInputMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppGroupScreenActivityTest {

    private WhatsAppGroupScreenActivity activity;

    @Before
    public void setUp() {
        // Clears any avatar or background picked in another test, so it cannot show here.
        ScreenBitmaps.clearBitmaps();
        ScreenBitmaps.statusBarEnabled = true;
        activity = Robolectric.buildActivity(WhatsAppGroupScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void received(String sender, String text) {
        clickFab(activity, R.string.received_message);
        // The sender goes into the AutoCompleteTextView of the add dialog before OK is pressed.
        AlertDialog dialog = dialog(activity, "addMessages", text);
        ((AutoCompleteTextView) dialog.findViewById(R.id.sender)).setText(sender);
        ok(dialog);
    }

    private TextView name(int position) {
        // Looks up the username view in a fresh adapter row for that position.
        return row(activity, position).findViewById(R.id.username);
    }

    @Test
    public void opensWithoutCallButtons() {
        assertTrue(screen(activity) instanceof WhatsAppGroupScreen);
        // The group screen hides both call buttons with GONE.
        assertEquals(View.GONE, screen(activity).findViewById(R.id.callButton).getVisibility());
        assertEquals(View.GONE, screen(activity).findViewById(R.id.videocallButton).getVisibility());
        assertEquals("Yazzy", ((TextView) screen(activity).findViewById(R.id.title)).getText().toString());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void receivedMessagesShowTheirSenderInTheSendersColour() throws Exception {
        received("Anna", "Hi all");
        received("Anna", "Me again");
        received("Bob", "Hey");
        clickFab(activity, R.string.sent_message);
        ok(dialog(activity, "addMessages", "Hello"));
        clickFab(activity, R.string.received_image);
        pickAndCrop(activity);
        AlertDialog image = dialog(activity, "addMessages", "");
        ((AutoCompleteTextView) image.findViewById(R.id.sender)).setText("Anna");
        ok(image);
        clickFab(activity, R.string.other);
        ok(dialog(activity, "other", "Bob joined"));

        assertTrue(row(activity, 0) instanceof WhatsAppGroupInputMessage);
        assertEquals("Anna", name(0).getText().toString());
        // Row 1 is Anna's second message in a row, so its name is hidden.
        assertEquals(View.GONE, name(1).getVisibility());
        // Setting first on a fresh row makes its name visible, so the name's visibility follows
        // that flag.
        View bubble = row(activity, 1);
        ((WhatsAppGroupInputMessage) bubble).setFirst(true);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.username).getVisibility());
        assertEquals("Bob", name(2).getText().toString());
        // Different senders must get different name colours.
        assertNotEquals(name(0).getCurrentTextColor(), name(2).getCurrentTextColor());
        assertTrue(row(activity, 3) instanceof WhatsAppOutputMessage);
        assertTrue(row(activity, 4) instanceof WhatsAppGroupInputImageMessage);
        // The image at row 4 comes after the sent row 3 and shows Anna's name in the same colour
        // as row 0.
        assertEquals(name(0).getCurrentTextColor(), name(4).getCurrentTextColor());
        assertEquals(View.VISIBLE, name(4).getVisibility());
        // The text from the "other" dialog becomes a WhatsAppOtherMessageView at the end of the
        // list.
        assertTrue(row(activity, 5) instanceof WhatsAppOtherMessageView);
    }

    @Test
    public void editChangesTheSenderAndDeleteRemoves() {
        received("Anna", "Hi all");
        received("Bob", "Hey");
        // Opens the edit dialog for position 1, Bob's message, which must show Bob as its sender.
        contextItem(activity, R.id.edit, 1);
        AlertDialog edit = dialog(activity, "editMessage", "Hey you");
        AutoCompleteTextView sender = edit.findViewById(R.id.sender);
        assertEquals("Bob", sender.getText().toString());
        sender.setText("Anna");
        ok(edit);
        assertEquals("Hey you", ((TextView) row(activity, 1).findViewById(R.id.text)).getText().toString());
        // With the sender changed to Anna, row 1 now follows another Anna message and hides the
        // name.
        assertEquals(View.GONE, name(1).getVisibility());

        // Deleting position 0 must leave one message.
        contextItem(activity, R.id.delete, 0);
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void avatarAndBackgroundArePicked() throws Exception {
        screen(activity).getToolbar().getAvatarView().performClick();
        pickAndCrop(activity);
        assertNotNull(ScreenBitmaps.ThemeBitmaps.avatar);
        menu(activity, R.id.changeBackground);
        pickAndCrop(activity);
        assertNotNull(ScreenBitmaps.ThemeBitmaps.background);
    }

    @Test
    public void clearResetsTheGroupAndTheTutorialRuns() {
        received("Anna", "Hi all");
        // Removes the avatar drawable by hand, so the check after clear shows that clear sets one
        // again.
        screen(activity).getToolbar().getAvatarView().setImageDrawable(null);
        menu(activity, R.id.clear);
        assertEquals(0, list(activity).getAdapter().getCount());
        assertNotNull(screen(activity).getToolbar().getAvatarView().getDrawable());
        assertNull(ScreenBitmaps.ThemeBitmaps.background);

        // Counts the decor children before the tutorial starts, so the new overlay sits at exactly
        // that index.
        int overlays = ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
        activity.findViewById(R.id.tutorial).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) activity.getWindow().getDecorView()).getChildAt(overlays) instanceof TapTargetView);
    }

    @Test
    public void groupConversationSurvivesParcellingWithSendersAndColours() {
        WhatsAppGroupConversation conversation = new WhatsAppGroupConversation();
        conversation.setTitle("Friends");
        conversation.addMessage(new WhatsAppGroupMessage(new SpannedString("Hi"), "Anna", Calendar.getInstance()));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 1);
        // The second message has no sender name and an explicit SENT status. The copy must keep
        // the first message's name and the second one's status.
        conversation.addMessage(new WhatsAppGroupMessage(new SpannedString("Yo"), null, later, WhatsAppMessage.MessageStatus.SENT));
        Parcel parcel = Parcel.obtain();
        conversation.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        WhatsAppGroupConversation copy = WhatsAppGroupConversation.CREATOR.createFromParcel(parcel);

        assertEquals("Friends", copy.getTitle());
        assertEquals(2, copy.getMessageCount());
        assertEquals("Anna", copy.getMessage(0).getSenderName());
        assertEquals(WhatsAppMessage.MessageStatus.SENT, copy.getMessage(1).getStatus());
        // The copy must give Anna the same colour as the original conversation does.
        assertEquals(conversation.getColor("Anna"), copy.getColor("Anna"));
    }
}
