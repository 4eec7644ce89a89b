/*
 * The tests drive the group chat activity with the helpers imported from TGScreenActivityTest:
 * open, fab, dialog, field, ok, row and addSent. receive fills the sender and the text in the
 * dialog tagged "addMessages" and returns that dialog, so a caller can check whether it stayed
 * open. Message rows are read back through row, and name picks out the sender label.
 */
package com.zennolor.yazzy.tg;

import static com.zennolor.yazzy.tg.TGScreenActivityTest.addSent;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.dialog;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.fab;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.field;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.ok;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.open;
import static com.zennolor.yazzy.tg.TGScreenActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tg.groups.TGGroupsScreenActivity;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.ui.screen.tg.TGOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.groups.TGGroupsInputMessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * What the group screen does beyond the chat screen: senders' names and colours. Also the image
 * bubble that both screens use, bound again.
 */
@RunWith(RobolectricTestRunner.class)
public class TGGroupsScreenActivityTest {

    /**
     * The dialog is returned even after OK, because an empty sender keeps it showing with an
     * error.
     */
    private static Dialog receive(FragmentActivity activity, String name, String text) {
        fab(activity, R.string.received_message);
        Dialog dialog = dialog(activity, "addMessages");
        field(dialog, R.id.username_text_edit).setText(name);
        field(dialog, R.id.message).setText(text);
        ok(dialog);
        return dialog;
    }

    private static TextView name(FragmentActivity activity, int position) {
        return row(activity, position).findViewById(R.id.username);
    }

    @Test
    public void receivedMessagesNeedASenderShownInTheSendersColour() {
        FragmentActivity activity = open(TGGroupsScreenActivity.class);
        // With an empty sender the dialog must stay open and show required_field. Entering "Ann"
        // and pressing OK again then adds the message.
        Dialog unnamed = receive(activity, "", "Hi");
        assertTrue(unnamed.isShowing());
        assertEquals(activity.getString(R.string.required_field),
                ((TextInputLayout) unnamed.findViewById(R.id.username_text_edit)).getError().toString());
        field(unnamed, R.id.username_text_edit).setText("Ann");
        ok(unnamed);
        // The rows become 0 Ann "Hi", 1 the sent message, 2 Bob "Hey" and 3 Ann "Again". Ann's two
        // labels must share a colour that differs from Bob's.
        addSent(activity, "Hello all");
        receive(activity, "Bob", "Hey");
        receive(activity, "Ann", "Again");

        assertTrue(row(activity, 0) instanceof TGGroupsInputMessageView);
        assertEquals("Ann", name(activity, 0).getText().toString());
        assertEquals(name(activity, 0).getCurrentTextColor(), name(activity, 3).getCurrentTextColor());
        assertNotEquals(name(activity, 0).getCurrentTextColor(), name(activity, 2).getCurrentTextColor());

        // Reopening the dialog, the sender field must offer two entries, matching the two distinct
        // names entered even though Ann was entered twice. One letter, "A", must already be enough
        // to filter.
        fab(activity, R.string.received_message);
        AutoCompleteTextView sender = (AutoCompleteTextView) field(dialog(activity, "addMessages"), R.id.username_text_edit);
        assertEquals(2, sender.getAdapter().getCount());
        sender.setText("A");
        assertTrue(sender.enoughToFilter());
    }

    @Test
    public void anImageBubbleBoundAgainKeepsItsDateBadgeInPlaceAndDropsItForACaption() {
        FragmentActivity activity = open(TGGroupsScreenActivity.class);
        // The image view is not attached to any window. Its date-layout margin is read before
        // binding, after binding a captionless image, and again after binding the same message
        // once more, which must not move it further.
        TGOutputImageMessageView view = new TGOutputImageMessageView(activity);
        ViewGroup.MarginLayoutParams date = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.dateLayout).getLayoutParams();
        int plain = date.bottomMargin;
        TGMessage image = new TGMessage(new SpannedString(""), new Date());
        image.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setMessage(image);
        int badge = date.bottomMargin;
        view.setMessage(image);
        assertEquals(badge, date.bottomMargin);

        // Adding a caption must put the margin back to the unbound value, give the date text a
        // fixed colour and leave the status icon without a colour filter.
        TGMessage captioned = new TGMessage(new SpannedString("caption"), new Date());
        captioned.setImage(image.getImage());
        view.setMessage(captioned);
        assertEquals(plain, date.bottomMargin);
        assertEquals(0xFF8A9AA8, ((TextView) view.findViewById(R.id.date)).getCurrentTextColor());
        assertNull(((ImageView) view.findViewById(R.id.status)).getColorFilter());
    }

    @Test
    public void onlyTheLastBubbleOfASendersRunKeepsItsTail() {
        // Ann sends twice and then Bob. Ann's first bubble must use the plain incoming background,
        // and her second, the last before Bob, the one with the tail. getCreatedFromResId reports
        // the drawable resource each background was loaded from.
        FragmentActivity activity = open(TGGroupsScreenActivity.class);
        receive(activity, "Ann", "one");
        receive(activity, "Ann", "two");
        receive(activity, "Bob", "three");
        View first = row(activity, 0).findViewById(R.id.baloonLayout);
        View last = row(activity, 1).findViewById(R.id.baloonLayout);
        assertEquals(R.drawable.tg_bubble_in_bg, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tg_bubble_in_last_bg, shadowOf(last.getBackground()).getCreatedFromResId());
    }
}
