/*
 * Saves the two fields of the conversation-info dialog into the fragment's shared model when the
 * dialog's positive button is pressed.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.content.DialogInterface;
import android.widget.EditText;

class ProfileEditClickListener implements DialogInterface.OnClickListener {
    final TGGroupsFragment fragment;
    final EditText nameEditText;
    final EditText statusEditText;

    ProfileEditClickListener(final TGGroupsFragment fragment,
                             final EditText nameEditText,
                             final EditText statusEditText) {
        this.fragment = fragment;
        this.nameEditText = nameEditText;
        this.statusEditText = statusEditText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both boxes are read at click time, so the saved values are whatever the user left in
        // them; an empty box saves an empty string rather than null.
        fragment.viewModel.model.setName(nameEditText.getText().toString());
        fragment.viewModel.model.setStatus(statusEditText.getText().toString());
    }
}
