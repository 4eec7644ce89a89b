/*
 * Tests the shared screen model and base view. Conversation must keep messages in date order on
 * insert and on replace, and Screen.saveScreenshot must write a JPEG under Pictures/Yazzy or
 * report a failed save. PlainScreen is a minimal Screen subclass: a FrameLayout main screen, a
 * navy toolbar and "plain" as the file name suffix.
 */
package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.os.Environment;
import android.text.SpannedString;
import android.widget.FrameLayout;

import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenCoreTest {

    static class PlainScreen extends Screen<FrameLayout> {
        PlainScreen(Context context) {
            super(context);
        }

        @Override
        protected FrameLayout createMainScreen(Context context) {
            return new FrameLayout(context);
        }

        @Override
        protected void addToolbar(Context context) {
            super.addToolbar(context);
            toolbar.setTheme(Theme.navyTheme());
        }

        @Override
        protected String getImageNameSuffix() {
            return "plain";
        }
    }

    /**
     * Builds a message dated 1 January 2020 at 10:minute with text "m" plus the minute. clear()
     * zeroes the seconds and milliseconds, so equal minutes give equal dates.
     */
    private static Message at(int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2020, 0, 1, 10, minute);
        return new Message(new SpannedString("m" + minute), c);
    }

    @Test
    public void messagesStaySortedByDateWhenAddedAndEdited() {
        Conversation<Message> conversation = new Conversation<>();
        Message late = at(30);
        conversation.insertSorted(late);
        conversation.insertSorted(at(10));
        Message equal = at(30);
        // The list holds 10:10 and 10:30. An equal 10:30 goes in at index 1, ahead of the existing
        // one, giving 10:10, equal, late.
        assertEquals(1, conversation.insertSorted(equal));
        late.setDate(at(5).getDate());
        // late is redated to 10:05, and replacing it moves it to index 0, so the list reads late,
        // 10:10, equal.
        assertEquals(0, conversation.replaceMessage(late));
        assertEquals(3, conversation.size());
        assertSame(equal, conversation.getMessage(2));
    }

    @Test
    public void savesTheScreenAsJpegAndReportsAFailedSaveWithNoPath() throws Exception {
        PlainScreen screen = new PlainScreen(RuntimeEnvironment.getApplication());
        // Lays the screen out at 300 by 500, so the screenshot has a non-zero size.
        screen.measure(0, 0);
        screen.layout(0, 0, 300, 500);
        String path = screen.saveScreenshot();
        assertTrue(new File(path).length() > 0);
        assertTrue(path.contains("Yazzy" + File.separator + "plain_"));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy");
        for (File f : folder.listFiles()) f.delete();
        // Replaces the Yazzy folder with a plain file of the same name, so the next save cannot
        // write there. It must then return null and show a toast.
        assertTrue(folder.delete() && folder.createNewFile());
        assertNull(screen.saveScreenshot());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
