/*
 * Lets the user edit an Instagram-style profile post: the avatar and photo listeners ask the host
 * BaseActivity for storage permission with codes 133 and 233, and InstagramActivity answers a
 * granted request by calling pickAvatar or pickPhoto. Those start an image picker whose result
 * comes back to onActivityResult, which passes the image to the cropper: an oval square for the
 * avatar, a free rectangle for the photo. isAvatarMode records which kind is being cropped, so the
 * crop result can be loaded into the right view of the main screen. The title and description
 * listeners open dialogs that are prefilled from the main screen and write the edited values back
 * to it.
 */
package com.zennolor.yazzy.activities.ig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.ig.views.IGScreen;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

/***
 * This Fragment design a Instagram affect
 */

public class IGProfileFragment extends BaseFragment<IGScreen> {
    /**
     * Both pick codes are matched in onActivityResult next to the cropper's own request code, so
     * each must differ from the other two or a result would take the wrong branch.
     */
    protected static int avatarRequestCode = 2329;
    protected static int photoRequestCode = 17;
    /**
     * Set just before the cropper starts and read when its result arrives; it defaults to true, so
     * the avatar path is used if nothing sets it.
     */
    protected boolean isAvatarMode = true;
    protected IGScreen screen;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreateView.
        outState.putBoolean("isAvatarMode", isAvatarMode);
    }

    /**
     * These listeners only request permission; the picker opens later, from the activity's
     * permission result. The cast requires the host activity to be a BaseActivity.
     */
    protected View.OnClickListener avatarClickListener = view -> ((BaseActivity) getActivity()).ensureStoragePermission(133);
    protected View.OnClickListener photoClickListener = view -> ((BaseActivity) getActivity()).ensureStoragePermission(233);

    @Override
    public IGScreen getScreen() {
        // Holds null until onCreateView has run.
        return screen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or an OK result with no data URI, matches no branch and does nothing.
        if (requestCode == avatarRequestCode && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri resultUri = data.getData();
            // The crop result does not say which kind of image it holds, so the kind is stored
            // here before cropping starts.
            isAvatarMode = true;

            CropImage.ActivityBuilder cropIntent = CropImage.activity(resultUri);
            cropIntent.setActivityTitle(getString(R.string.crop_image));
            cropIntent.setCropShape(CropImageView.CropShape.OVAL);
            // An oval shape with a fixed 1:1 ratio yields a circular crop of a square area.
            cropIntent.setAspectRatio(1, 1);
            cropIntent.setFixAspectRatio(true);
            cropIntent.setGuidelines(CropImageView.Guidelines.ON);
            // Passing this fragment sends the crop result to this fragment's onActivityResult
            // rather than to the activity's.
            cropIntent.start(getActivity(), this);
        } else if (requestCode == photoRequestCode && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri resultUri = data.getData();
            isAvatarMode = false;

            CropImage.ActivityBuilder cropIntent = CropImage.activity(resultUri);
            cropIntent.setActivityTitle(getString(R.string.crop_image));
            // No aspect ratio is set, so the user may crop any rectangle for the photo.
            cropIntent.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropIntent.setGuidelines(CropImageView.Guidelines.ON);
            cropIntent.start(getActivity(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // result of the crop activity; 204 is its error result code
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // Result codes other than OK and the error code, such as a cancelled crop, leave the
            // screen unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    if (isAvatarMode) {
                        // The cropped square is masked to an oval again, because the cropper's
                        // output file is a plain rectangle.
                        Bitmap bitmap = CropImage.toOvalBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri));
                        screen.getMainScreen().setAvatarImage(bitmap);
                    } else {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                        screen.getMainScreen().setPhoto(bitmap);
                    }
                } catch (IOException ex) {
                    // A load failure is logged and shown, and the screen keeps its previous image.
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // Crop errors are only recorded in Crashlytics; the user sees no message.
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        }
    }

    /**
     * Sets screen, which the base's save and both dialogs depend on, and wires each element to its
     * picker or editor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cropper may outlast this fragment, so the picked kind is restored.
        if (savedInstanceState != null) isAvatarMode = savedInstanceState.getBoolean("isAvatarMode");
        // attachToRoot is false because the framework attaches the returned view to the container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_ig_profile, container, false);
        screen = view.findViewById(R.id.screen);
        screen.getMainScreen().setAvatarOnClickListener(avatarClickListener);
        screen.getMainScreen().setTitleOnClickListener(titleClickListener);
        screen.getMainScreen().setPhotoOnClickListener(photoClickListener);
        screen.getMainScreen().setDescriptionOnClickListener(descriptionClickListener);

        return view;
    }

    /**
     * Save sends both fields to setNameAndPlace, which hides the place line when the place is
     * empty; Cancel discards the edits.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(R.string.details);
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);

            final EditText nameEditText = new EditText(getActivity());
            nameEditText.setHint(R.string.name);
            nameEditText.setText(screen.getMainScreen().getUserName());

            final EditText placeEditText = new EditText(getActivity());
            placeEditText.setHint(R.string.place);
            placeEditText.setText(screen.getMainScreen().getPlace());

            layout.addView(nameEditText);
            layout.addView(placeEditText);

            // Converts 8 dp with PermissionHelper.dpToPx, so the padding scales with screen
            // density.
            int padding = PermissionHelper.dpToPx(8, getActivity());
            layout.setPadding(padding, padding, padding, padding);

            dialog.setView(layout);

            dialog.setPositiveButton(R.string.save, (d, which) ->
                    screen.getMainScreen().setNameAndPlace(nameEditText.getText().toString(),
                            placeEditText.getText().toString()));
            dialog.setNegativeButton(R.string.cancel, (d, which) -> d.cancel());

            dialog.show();
        }
    };

    /**
     * The likes field is placed above the description field. Save applies the description first
     * and then the likes.
     */
    private View.OnClickListener descriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(R.string.details);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);

            final EditText descriptionEditText = new EditText(getActivity());
            descriptionEditText.setHint(R.string.description);
            descriptionEditText.setText(screen.getMainScreen().getDescription());

            final EditText likesEditText = new EditText(getActivity());
            likesEditText.setHint(R.string.likes);
            likesEditText.setText(screen.getMainScreen().getLikes());

            layout.addView(likesEditText);
            layout.addView(descriptionEditText);

            int padding = PermissionHelper.dpToPx(8, getActivity());
            layout.setPadding(padding, padding, padding, padding);

            dialog.setView(layout);

            dialog.setPositiveButton(R.string.save, (d, which) -> {
                // The Editable is passed as a Spannable so that setFormattedDescription can
                // restyle it; the likes are stored as plain text.
                screen.getMainScreen().setFormattedDescription(descriptionEditText.getText());
                screen.getMainScreen().setLikes(likesEditText.getText().toString());
            });
            dialog.setNegativeButton(R.string.cancel, (d, which) -> d.cancel());

            dialog.show();
        }
    };

    /**
     * The picked image returns to onActivityResult under avatarRequestCode and is then cropped as
     * an avatar.
     */
    public void pickAvatar() {
        PermissionHelper.pickImage(this, avatarRequestCode);
    }

    public void pickPhoto() {
        PermissionHelper.pickImage(this, photoRequestCode);
    }
}
