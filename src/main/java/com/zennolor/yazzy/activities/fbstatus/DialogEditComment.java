/*
 * Edits an existing comment, or creates a new one, in a dialog and hands the result to the
 * activity-scoped FBStatusViewModel. The comment arrives as JSON in the arguments, and
 * onCreateDialog parses it into a fresh object and fills the form from it. Save validates the
 * form, writes the fields back and calls addComment; Delete calls removeComment. Tapping the
 * avatar checks the storage permission, picks an image and crops it to a square oval. It then
 * copies the crop to a file of its own and keeps that path until Save stores it as the comment's
 * title.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.fbstatus.model.FbStatus;
import com.zennolor.yazzy.support.FileCopier;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class DialogEditComment extends DialogFragment {
    @BindView(R.id.inputName) TextInputLayout inputName;
    @BindView(R.id.inputText) TextInputLayout inputText;
    @BindView(R.id.inputDate) TextInputLayout inputDate;
    @BindView(R.id.inputLikes) TextInputLayout inputLikes;
    @BindView(R.id.like) AppCompatCheckBox liked;
    @BindView(R.id.avatarIV) ImageView avatar;

    /**
     * Holds a Gson-parsed copy, not the adapter's object, so edits reach the list only through the
     * view model.
     */
    private FbStatus comment;
    private FBStatusViewModel viewModel;
    /**
     * Path of the copied crop; it is null until an avatar has been picked and copied, and only
     * then does Save replace the comment's title.
     */
    private String photoPath;

    public static DialogEditComment newInstance() {
        return new DialogEditComment();
    }

    public static DialogEditComment newInstanceWithComment(FbStatus comment) {
        DialogEditComment dialog = new DialogEditComment();
        Bundle b = new Bundle();
        // The comment is stored as JSON in the arguments, so the dialog can be rebuilt from its
        // Bundle alone.
        String jsonComment = new Gson().toJson(comment);
        b.putString("COMMENT", jsonComment);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the dialog gets the activity's FBStatusViewModel
        // instance rather than one of its own.
        viewModel = ViewModelProviders.of(getActivity()).get(FBStatusViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("COMMENT")) {
            String json = getArguments().getString("COMMENT");
            comment = new Gson().fromJson(json, FbStatus.class);
        } else {
            // Without arguments, as when created by newInstance, the dialog starts from an empty
            // comment, and Save then adds it.
            comment = new FbStatus("", "", "");
        }

        // The retained instance keeps photoPath across configuration changes, but comment is
        // parsed again from the arguments each time the dialog is built.
        setRetainInstance(true);
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_comment, null);
        ButterKnife.bind(this, view);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setView(view)
                .setTitle(R.string.edit_comment)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.delete, (dialog, which) -> viewModel.removeComment(comment))
                .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        inputText.getEditText().setText(comment.getFormattedText());
        inputName.getEditText().setText(comment.getAuthor());
        inputDate.getEditText().setText(comment.getLink());
        // A count of 0 leaves the field empty, and Save parses an empty field back to 0.
        inputLikes.getEditText().setText(comment.getCount() != 0 ? String.valueOf(comment.getCount()) : "");
        liked.setChecked(comment.isSelected());

        // A stored path that cannot be decoded falls back to the default avatar, the same as
        // having no path at all.
        if (!TextUtils.isEmpty(comment.getTitle())) {
            Bitmap avatarBitmap = BitmapFactory.decodeFile(comment.getTitle());
            if (avatarBitmap == null)
                avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def);
            avatar.setImageBitmap(CropImage.toOvalBitmap(avatarBitmap));
        } else {
            Bitmap avatarRes = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def);
            avatar.setImageBitmap(CropImage.toOvalBitmap(avatarRes));
        }

        // 133 marks the avatar request; checkStoragePermission opens the picker only for this
        // code.
        avatar.setOnClickListener(v -> checkStoragePermission(133));

        final AlertDialog dialog = builder.create();
        // The positive button is wired after showing so that invalid input keeps the dialog open
        dialog.setOnShowListener(dialogInterface -> {
            final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {
                // Likes is not among the layouts passed to validateLayouts; the parse below
                // handles its value instead.
                if (FormUtils.validateLayouts(inputText, inputName, inputDate)) {
                    comment.setText(inputText.getEditText().getText());
                    comment.setAuthor(inputName.getEditText().getText().toString());
                    comment.setLink(inputDate.getEditText().getText().toString());
                    comment.setSelected(liked.isChecked());
                    int likesNum;
                    try {
                        // Empty, non-numeric or out-of-range input throws NumberFormatException
                        // and counts as 0: "12" gives 12, while "", "abc" and "3000000000" each
                        // give 0.
                        likesNum = Integer.parseInt(inputLikes.getEditText().getText().toString());
                    } catch (NumberFormatException ex) {
                        likesNum = 0;
                    }
                    comment.setCount(likesNum);
                    // Without a newly picked avatar, the comment keeps its earlier title path.
                    if (!TextUtils.isEmpty(photoPath))
                        comment.setTitle(photoPath);
                    // New and edited comments both go through addComment, and the dialog is
                    // dismissed only after validation has passed.
                    viewModel.addComment(comment);
                    dialog.dismiss();
                }
            });
        });

        return dialog;
    }

    // Returns true if storage access is already granted; for the avatar request it then opens the image picker
    private boolean checkStoragePermission(int reqCode) {
        // From API 29 the manifest no longer asks for this permission, so it counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the system reports that the user declined before, a rationale dialog comes first,
            // and its button repeats the same request.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(reqCode);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, reqCode);
            }
            // When access is missing, the result arrives later in onRequestPermissionsResult.
            return false;
        } else {
            // Other codes only report that access is held, without opening anything.
            if (reqCode == 133) {
                PermissionHelper.pickImage(this, 13);
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for the avatar request opens the picker; a denial does nothing here.
        if (requestCode == 133 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            PermissionHelper.pickImage(this, 13);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the code passed to pickImage, so this branch receives the chosen image.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // Image picked: crop it to a round avatar
            if (data != null && data.getData() != null) {
                CropImage.ActivityBuilder prepared = CropImage.activity(data.getData());
                prepared.setActivityTitle(getString(R.string.crop_image));
                // A fixed 1:1 ratio and an oval shape suit the round avatar; the output is
                // requested at 120 by 120 pixels.
                prepared.setFixAspectRatio(true);
                prepared.setCropShape(CropImageView.CropShape.OVAL);
                prepared.setAspectRatio(1, 1);
                prepared.setRequestedSize(120, 120);
                // Starting the crop with this fragment routes its result back to this method under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                prepared.start(getContext(), DialogEditComment.this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked, because both the success branch and the
            // error branch use it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Copy the cropped image into a file of its own and keep its path for the comment
                Uri resultUri = result.getUri();
                try {
                    // The crop output is copied to a new temp file, and that file's path is what
                    // the comment later stores as its title.
                    File uploadFile = FileCopier.getInstance().createTempFile(getContext(), "avatar", ".jpg");
                    FileCopier.getInstance().copyFile(new File(resultUri.getPath()), uploadFile);
                    photoPath = uploadFile.getPath();
                    avatar.setImageURI(Uri.parse(photoPath));
                } catch (IOException e) {
                    // If the copy fails, photoPath keeps its previous value, so Save does not
                    // change the avatar.
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                FirebaseCrashlytics.getInstance().recordException(result.getError());
            }
        }
    }

    protected void showPermissionRationale(final int reqCode) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_request)
                .setMessage(R.string.storage_permission_details)
                .setPositiveButton("Ok", (d, which) -> requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        reqCode))
                .create();
        dialog.show();
    }
}
