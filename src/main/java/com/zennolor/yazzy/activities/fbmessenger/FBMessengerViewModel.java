/*
 * Holds the messenger screen's state in a ViewModel so it outlives configuration changes: texts,
 * loading and enabled flags, a conversation, and fileImmagineProfilo, fixed at Yazzy/.tmp/tmp.jpg
 * under external storage.
 */
package com.zennolor.yazzy.activities.fbmessenger;

import androidx.lifecycle.ViewModel;
import android.os.Environment;

import com.zennolor.yazzy.conversazioni.ConversazioneAndroid;

import java.io.File;

public class FBMessengerViewModel extends ViewModel {
    String message = "";
    String title = "";
    boolean loading = false;
    boolean enabled = true;
    File fileImmagineProfilo = new File(Environment .getExternalStorageDirectory(), "Yazzy/.tmp/tmp.jpg");
    ConversazioneAndroid conversazione = new ConversazioneAndroid();
    String nome = "";
    String ultimoAccesso;
    boolean online;
    boolean barraNavigazione;
}
