/*
 * Hosts the SMS screen and ties its toolbar title to the static conversation held by
 * iPhoneSMSScreenActivity. onCreateView inflates the layout, shows the conversation name and
 * registers a NameListener that retitles the toolbar. Tapping the title opens a rename dialog.
 * That dialog only calls conversation.setName and never touches the toolbar itself.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.ios_sms.iPhoneSMSScreenActivity;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.ui.screen.ios.ImageCropFragment;

public class IOSSMSFragment extends ImageCropFragment<IOSSMSScreen> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_screen_ios_sms, container, false);

        // screen is inherited from ImageCropFragment. It must be assigned before the toolbar calls
        // below use it.
        screen = (IOSSMSScreen) root.findViewById(R.id.screen);

        // With no name, the app name is stored as the name; the toolbar shows the name either way.
        if (iPhoneSMSScreenActivity.conversation.getName() == null) {
            iPhoneSMSScreenActivity.conversation.setName(getString(R.string.app_name));
        }
        screen.getToolbar().setTitle(iPhoneSMSScreenActivity.conversation.getName());


        screen.getToolbar().setTitleOnClickListener(titleClickListener);

        // Each onCreateView registers a fresh listener that captures this fragment's screen.
        iPhoneSMSScreenActivity.conversation.setNameListener(new Conversation.NameListener() {
            @Override
            public void onNameChanged(String newName) {
                screen.getToolbar().setTitle(newName);
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving the screen the static conversation stops keeping this fragment and its views.
        // A rebuilt screen has already set its own listener, so it is left in place.
        if (requireActivity().isFinishing())
            iPhoneSMSScreenActivity.conversation.setNameListener(null);
    }

    /**
     * Created with the fragment. Each tap builds a new dialog whose field is prefilled with the
     * current name.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.chat_title);

            final LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final EditText input = new EditText(getActivity());
            input.setHint(R.string.contact_title);
            input.setText(iPhoneSMSScreenActivity.conversation.getName());
            linearLayout.addView(input);
            // The same PermissionHelper.dpToPx(8, ...) result pads all four sides of the
            // container.
            int dpAsPixels = PermissionHelper.dpToPx(8, getActivity());
            linearLayout.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

            builder.setView(linearLayout);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The typed text is stored as is. An empty string is not null, so the app-name
                    // fallback in onCreateView does not replace it.
                    iPhoneSMSScreenActivity.conversation.setName(input.getText().toString());
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling leaves the conversation name unchanged.
                    dialog.cancel();
                }
            });

            builder.show();
        }
    };

}
