/*
 * Drives an editable mock of a social status post. Each part of the screen (name, date, post text,
 * likes, avatar, attached image and comments) opens a dialog, picker or context menu, and the
 * chosen value is written into the activity-scoped FBStatusViewModel. LiveData observers
 * registered in onCreateView then copy each value back into the views of FBStatusMainScreen, so
 * every edit goes from view to model and back to view. onCreate must set viewModel before
 * onCreateView runs, because every observer and save button uses it. Picked images come back
 * through onActivityResult, and the avatar goes through a square oval crop first.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.fbstatus.views.FBStatusScreen;
import com.zennolor.yazzy.screenshot.BaseFragment;
import com.zennolor.yazzy.support.PermissionHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class FBStatusFragment extends BaseFragment<FBStatusScreen> {

    /**
     * Obtained from the host activity, so the same instance is returned while that activity lives,
     * and its values outlive the fragment's view.
     */
    private FBStatusViewModel viewModel;
    /**
     * Set in onCreateView from the inflated layout and null until then, so the listeners and
     * getScreen work only once the view exists.
     */
    protected FBStatusScreen screen;

    /**
     * Gallery results come back through onActivityResult, where PICK_AVATAR_REQUEST and
     * PICK_BACKGROUND_REQUEST tell the two picks apart.
     */
    public void pickAvatar(){
        PermissionHelper.pickImage(FBStatusFragment.this, PICK_AVATAR_REQUEST);
    }

    /**
     * Picks the attached post image rather than the avatar; the result is stored in imageUri
     * without cropping.
     */
    public void pickImage(){
        PermissionHelper.pickImage(FBStatusFragment.this, PICK_BACKGROUND_REQUEST);
    }

    /**
     * Hides the image without clearing imageUri, so showing it again brings back the same picture.
     */
    public void setImageVisible(boolean visible) {
        screen.getMainScreen().imageView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // For an avatar pick the URI is not stored yet; it goes to the crop screen, locked to a
        // 1:1 oval, whose own result arrives below under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == PICK_AVATAR_REQUEST && resultCode == Activity.RESULT_OK &&
                null != result && null != result.getData()) {

            CropImage.ActivityBuilder builder = CropImage.activity(result.getData());
            builder.setActivityTitle(getString(R.string.crop_image));
            builder.setCropShape(CropImageView.CropShape.OVAL);
            builder.setAspectRatio(1, 1);
            builder.setFixAspectRatio(true);
            builder.setGuidelines(CropImageView.Guidelines.ON);
            // Passing this fragment as the second argument routes the crop result back to this
            // fragment's onActivityResult instead of only to the activity.
            builder.start(getActivity(), FBStatusFragment.this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // result of the crop screen started above
            CropImageView.CropResult res = CropImage.getActivityResult(result);
            if (resultCode == Activity.RESULT_OK && res != null) {
                // Setting the URI fires the avatarUri observer from onCreateView, which decodes
                // the image and shows it.
                viewModel.avatarUri.setValue(res.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                FirebaseCrashlytics.getInstance().recordException(res.getError());
            }
        } else if (requestCode == PICK_BACKGROUND_REQUEST && resultCode == Activity.RESULT_OK &&
                null != result && null != result.getData()) {
            // The post image skips cropping, and the imageUri observer shows it as picked.
            viewModel.imageUri.setValue(result.getData());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are matched by title because onCreateContextMenu adds them without IDs. Edit casts
        // the host to FBStatusScreenActivity and asks it to ensure storage permission with code
        // 233. Delete only hides the image.
        if (item.getTitle().equals(getString(R.string.edit))){
            ((FBStatusScreenActivity)getActivity()).ensureStoragePermission(233);
            return true;
        }
        else if (item.getTitle().equals(getString(R.string.delete))) {
            setImageVisible(false);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity rather than the fragment keeps the state across fragment view
        // recreation within the same activity.
        if (getActivity() != null)
            viewModel = ViewModelProviders.of(getActivity()).get(FBStatusViewModel.class);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Adding by string resource alone leaves each item without an ID, which is why selection
        // compares titles.
        menu.add(R.string.delete);
        menu.add(R.string.edit);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_fb_status, container, false);
        // The screen is the view with id fb_watermark inside fragment_fb_status, and every later
        // lookup goes through its main screen.
        screen = layout.findViewById(R.id.fb_watermark);
        screen.getMainScreen().avatarIM.setOnClickListener(avatarClickListener);
        screen.getMainScreen().imageView.setOnClickListener(imageClickListener);
        // Registering lets imageClickListener open this menu on a plain tap, not only on a long
        // press.
        registerForContextMenu(screen.getMainScreen().imageView);

        screen.getMainScreen().postView.setOnClickListener(postClickListener);
        // Each observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // a recreated view registers fresh ones.
        viewModel.postText.observe(getViewLifecycleOwner(), postText-> screen.getMainScreen().postView.setText(postText));

        screen.getMainScreen().nameView.setOnClickListener(nameDateClickListener);
        // Name and date share one listener, so tapping either opens the same dialog that edits
        // both.
        screen.getMainScreen().dateView.setOnClickListener(nameDateClickListener);
        viewModel.name.observe(getViewLifecycleOwner(), newName-> screen.getMainScreen().nameView.setText(newName));
        viewModel.date.observe(getViewLifecycleOwner(), newDate-> screen.getMainScreen().dateView.setText(newDate));

        screen.getMainScreen().likesStaticView.setOnClickListener(likesClickListener);
        viewModel.likes.observe(getViewLifecycleOwner(), likes-> screen.getMainScreen().likesStaticView.setText(likes));

        // Comment entry happens in DialogEditComment; this view only opens it.
        screen.getMainScreen().inputComment.setOnClickListener(v -> DialogEditComment.newInstance().show(getFragmentManager(), null));

        screen.getMainScreen().comments.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        CommentsRecyclerAdapter adapter = new CommentsRecyclerAdapter();
        screen.getMainScreen().comments.setAdapter(adapter);

        viewModel.comments.observe(getViewLifecycleOwner(), comments->{
            adapter.setComments(comments);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) screen.getMainScreen().comments.getLayoutParams();
            // An empty or null list gets no gap below it; a list with even one comment gets the
            // fb_comments_bottom_margin dimension in pixels.
            params.bottomMargin = comments == null || comments.size() == 0? 0 : getResources().getDimensionPixelSize(R.dimen.fb_comments_bottom_margin);
        });

        viewModel.avatarUri.observe(getViewLifecycleOwner(), avataUri->{
            // A null URI, the starting value, leaves the default avatar from FBStatusMainScreen in
            // place.
            if (avataUri != null) {
                try {
                    // Loads the full bitmap through the content resolver and clips it to an oval
                    // so it matches the default avatar's shape.
                    Bitmap bitmap = CropImage.toOvalBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), avataUri));
                    screen.getMainScreen().setAvatarImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed load keeps the previous avatar and tells the user with a short
                    // toast.
                    Toast.makeText(getActivity(), R.string.image_loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewModel.imageUri.observe(getViewLifecycleOwner(), imageUri ->{
            if (imageUri!=null){
                screen.getMainScreen().imageView.setImageURI(imageUri);
            }
        });

        return layout;
    }


    @Override
    public FBStatusScreen getScreen() {
        return screen;
    }

    /**
     * Tapping the avatar asks the host activity to ensure storage permission with code 133, which
     * differs from the 233 used by the context menu's edit item.
     */
    protected View.OnClickListener avatarClickListener = v ->((FBStatusScreenActivity)getActivity()).ensureStoragePermission(133);

    /**
     * Opens the menu built in onCreateContextMenu for the tapped image view.
     */
    protected View.OnClickListener imageClickListener = v ->getActivity().openContextMenu(v);

    /**
     * The dialog is prefilled with the current post text. Save stores the EditText's contents as
     * they are, an Editable that is also Spannable, so any spans are kept.
     */
    protected View.OnClickListener postClickListener = v->{
        AlertDialog.Builder builder = createCancelDialogBuilder(v.getContext(), R.string.details);
        LinearLayout layout = createVerticalLayout(v.getContext());
        final EditText text = createTextField(getString(R.string.post), screen.getMainScreen().postView.getText(), layout);
        builder.setView(layout);
        builder.setPositiveButton(R.string.save, (dialog, which) -> viewModel.postText.setValue(text.getText()));
        builder.show();
    };

    /**
     * Both fields sit in one dialog, and Save writes name and date as plain strings even if only
     * one of them changed.
     */
    private View.OnClickListener nameDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = createCancelDialogBuilder(v.getContext(), R.string.details);
            LinearLayout layout = createVerticalLayout(v.getContext());
            final EditText nameText = createTextField(getString(R.string.name), screen.getMainScreen().nameView.getText(), layout);
            final EditText dateText = createTextField(getString(R.string.date), screen.getMainScreen().dateView.getText(), layout);
            builder.setView(layout);
            builder.setPositiveButton(R.string.save, (dialog, which) -> {
                viewModel.name.setValue(nameText.getText().toString());
                viewModel.date.setValue(dateText.getText().toString());
            });
            builder.show();
        }
    };
    /**
     * Likes are edited as free text and stored as a string, so any text is accepted.
     */
    private View.OnClickListener likesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = createCancelDialogBuilder(v.getContext(), R.string.details);
            LinearLayout layout = createVerticalLayout(v.getContext());
            final EditText likesText = createTextField(getString(R.string.likes), screen.getMainScreen().likesStaticView.getText(), layout);
            builder.setView(layout);
            builder.setPositiveButton(R.string.save, (dialog, which) -> viewModel.likes.setValue(likesText.getText().toString()));
            builder.show();
        }
    };
}
