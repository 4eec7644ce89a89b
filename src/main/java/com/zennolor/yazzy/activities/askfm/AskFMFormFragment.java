/*
 * Form page that edits the shared AskFMViewModel and asks the hosting activity to redraw after
 * each change. Every text field writes its whole current text into one model field on each edit;
 * the three count fields parse integers and keep the previous value when parsing fails. Tapping
 * the photo runs a two-step avatar flow: request 0 copies the picked image into
 * viewModel.avatarFile and starts cropping on that file, then request 1 shows the file and
 * refreshes the preview. The view model is obtained in onCreate, before onCreateView registers the
 * listeners that write to it.
 */
package com.zennolor.yazzy.activities.askfm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.support.SimpleTextWatcher;
import com.zennolor.yazzy.screenshot.AppFragment;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;

import java.io.FileOutputStream;
import java.io.InputStream;

public class AskFMFormFragment extends AppFragment {
  /**
   * The same activity-scoped instance the activity renders from; it stays null if onCreate ran
   * without an activity.
   */
  private AskFMViewModel viewModel;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed result returns here for every request code, so such results never
    // reach super.onActivityResult.
    if (resultCode != Activity.RESULT_OK) return;

    switch (requestCode) {
      case 0:
        if (data != null && data.getData() != null) {
          // Both streams are closed even when the copy fails.
          try (InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
               FileOutputStream os = new FileOutputStream(viewModel.avatarFile)) {
            ImageUtils.copyStream(is, os);
            os.close();

            if (is != null)
              is.close();

            // Cropping is started on the copied avatarFile path; request 1 later decodes that same
            // file.
            ImageUtils.startCropImage(this, 95, 95, 1, 1, 1, viewModel.avatarFile.getPath());
          } catch (Exception e) {
            // Any failure opening the picked content, writing avatarFile or starting the crop ends
            // in this toast.
            Toast.makeText(getActivity(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case 1:
        // The returned path is only checked for presence; the picture shown is decoded from
        // avatarFile.
        String path = data.getStringExtra("image-path");
        if (path == null)
          return;
        // Without a view there is no ImageView to update, so the result is dropped.
        if (getView() == null) return;

        ImageView imageView = getView().findViewById(R.id.photo);
        imageView.setImageBitmap(BitmapFactory.decodeFile(viewModel.avatarFile.getPath()));
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivity() == null) return;
    // Scoped to the activity rather than this fragment, so values written here are the ones
    // AskFMActivity.captureContent draws.
    viewModel = ViewModelProviders.of(getActivity()).get(AskFMViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_askfm_form, container, false);

    // The stored avatar is shown only on recreation; a fresh view keeps whatever the layout sets.
    if (savedInstanceState != null && viewModel.avatarFile != null && viewModel.avatarFile.exists()) {
      ImageView imageView = view.findViewById(R.id.photo);
      imageView.setImageBitmap(BitmapFactory.decodeFile(viewModel.avatarFile.getPath()));
    }

    view.findViewById(R.id.photo).setOnClickListener((v) -> {
      // The picker opens only when ensureStoragePermission returns true.
      if (((BaseScreenshotActivity)getActivity()).ensureStoragePermission(133)) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 0 is the one onActivityResult treats as a picked avatar.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_avatar)), 0);
      }
    });

    ((EditText) view.findViewById(R.id.question)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Each watcher stores the full current text, not just the changed range, and then triggers
        // a redraw.
        viewModel.question = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.answer)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        viewModel.answer = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.name)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        viewModel.name = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.nickname)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        viewModel.nickname = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.gender)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        viewModel.gender = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.biography)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        viewModel.biography = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.answers)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Unparsable input keeps the last valid count and still triggers a redraw. Editing "12"
        // down to "1" stores 1; clearing it to "" fails to parse, so 1 stays. Values past
        // Integer.MAX_VALUE also fail and keep the previous count.
        try {
          viewModel.answerCount = Integer.parseInt(charSequence.toString());
        } catch (Exception e) {
        }
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.likes)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
          // Same parse rule as the answer count; this value is drawn in the middle counter column.
          viewModel.likeCount = Integer.parseInt(charSequence.toString());
        } catch (Exception e) {
        }
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.shares)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
          // Same parse rule again, for the count drawn in the third counter column.
          viewModel.shareCount = Integer.parseInt(charSequence.toString());
        } catch (Exception e) {
        }
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.info_label)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // An empty label is skipped when drawing; otherwise the label is placed after the
        // question's last line.
        viewModel.infoLabel = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    ((EditText) view.findViewById(R.id.date_label)).addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // An empty date is not drawn; the image height is the same either way.
        viewModel.dateLabel = charSequence.toString();
        ((BaseScreenshotActivity) getActivity()).refreshFragment();
      }
    });

    return view;
  }
}
