package com.zennolor.yazzy.activities.askfm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.io.File;

/**
 * Shared by AskFMActivity and AskFMFormFragment. Texts start empty, not null, because
 * captureContent compares them with equals and lays them out.
 */
public class AskFMViewModel extends AndroidViewModel {
    String question = "";
    String answer = "";
    String name = "";
    String nickname = "";
    String gender = "";
    String biography = "";
    String infoLabel = "";
    String dateLabel = "";
    int answerCount;
    int likeCount;
    int shareCount;
    /**
     * The picked avatar is copied here and cropped in place; the image shows it while it exists.
     * A new screen starts without one, so an avatar left from an earlier one is removed.
     */
    File avatarFile;

    public AskFMViewModel(Application application) {
        super(application);
        avatarFile = new File(application.getCacheDir(), "askfm_avatar.jpg");
        avatarFile.delete();
    }
}
