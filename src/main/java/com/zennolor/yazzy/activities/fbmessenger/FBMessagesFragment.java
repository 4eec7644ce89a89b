package com.zennolor.yazzy.activities.fbmessenger;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.conversazioni.Message;
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.ui.MessageDialog;
import com.zennolor.yazzy.ui.MessaggioAndroidView;

/**
 * The messages page: the list of the conversation (a tap opens MessageDialog on the message, whose
 * result the activity applies) and two buttons that add a received or a sent message through the
 * same dialog, whose result comes back here.
 */
public class FBMessagesFragment extends Fragment implements MessageDialog.Listener {

    private FBMessengerViewModel viewModel;
    private LinearLayout messages;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page restored by the pager is not created through the adapter, so it registers itself
        // where the activity's message callbacks look for it.
        ((FBMessengerActivity) context).messagesFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fb_calls, container, false);
        viewModel = ViewModelProviders.of(requireActivity()).get(FBMessengerViewModel.class);
        messages = view.findViewById(R.id.fb_messages);
        view.findViewById(R.id.fb_add_received).setOnClickListener(v -> addMessage(false));
        view.findViewById(R.id.fb_add_sent).setOnClickListener(v -> addMessage(true));
        aggiorna();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messages = null;
    }

    private void addMessage(boolean fromMe) {
        MessageDialog dialog = MessageDialog.newInstance(new MessaggioAndroid(new SpannedString(""), fromMe ? "" : viewModel.nome, Message.Platform.FACEBOOK_MESSENGER, fromMe));
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "addMessage");
    }

    /** Lists the conversation again and redraws the image. */
    void aggiorna() {
        if (messages == null) return;
        messages.removeAllViews();
        for (MessaggioAndroid m : viewModel.conversazione) {
            messages.addView(new MessaggioAndroidView(getContext(), m,
                    v -> MessageDialog.newInstance(m).show(getParentFragmentManager(), "editMessage"),
                    m.isFromMe() ? null : viewModel.fileImmagineProfilo));
        }
        ((BaseScreenshotActivity) requireActivity()).refreshFragment();
    }

    @Override
    public void onMessageEdited(DialogFragment dialog, MessaggioAndroid message, Spanned text, String value) {
        message.setText(text);
        viewModel.conversazione.add(message);
        aggiorna();
    }

    /** A new message that is deleted is never added. */
    @Override
    public void onMessageDeleted(DialogFragment dialog, MessaggioAndroid message) {
    }
}
