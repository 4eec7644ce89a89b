/*
 * Holds the editable state of the status mock as LiveData that the fragment observes, one value
 * per part of the post. Comments live in one list that is changed in place; each comment carries
 * its own index, and addComment and removeComment keep that index equal to the comment's list
 * position.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.net.Uri;
import android.text.Spannable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zennolor.yazzy.activities.fbstatus.model.FbStatus;

import java.util.ArrayList;
import java.util.List;

public class FBStatusViewModel extends ViewModel {

    MutableLiveData<String> name = new MutableLiveData<>();
    MutableLiveData<String> date = new MutableLiveData<>();
    MutableLiveData<Spannable> postText = new MutableLiveData<>();
    MutableLiveData<String> likes = new MutableLiveData<>();
    MutableLiveData<List<FbStatus>> comments = new MutableLiveData<>();
    MutableLiveData<Uri> avatarUri = new MutableLiveData<>();
    MutableLiveData<Uri> imageUri = new MutableLiveData<>();

    public FBStatusViewModel() {
        super();
        // Starting with an empty list means the null guards in addComment and removeComment only
        // matter if comments is later set to null.
        comments.setValue(new ArrayList<>());
    }

    void removeComment(FbStatus c){
        if (comments.getValue() == null)
            return;
        // An out-of-range index changes nothing. Otherwise every remaining comment is renumbered:
        // removing index 1 of three moves the old index 2 to 1.
        if (c.getIndex() >=0 && comments.getValue().size() > c.getIndex()) {
            comments.getValue().remove(c.getIndex());
            for (int i = 0; i< comments.getValue().size(); i++)
                comments.getValue().get(i).setIndex(i);
        }
        // Setting the same list again notifies observers, since the list was changed in place.
        comments.setValue(comments.getValue());
    }

    void addComment(FbStatus c){
        List<FbStatus> oldComments = comments.getValue();
        if (oldComments == null)
            return;
        // A non-negative index replaces the comment at that position, and a negative one appends
        // the comment and records its new position.
        if (c.getIndex() >=0){
            oldComments.remove(c.getIndex());
            oldComments.add(c.getIndex(), c);
        }
        else {
            oldComments.add(c);
            c.setIndex(oldComments.indexOf(c));
        }

        comments.setValue(oldComments);

    }


}
