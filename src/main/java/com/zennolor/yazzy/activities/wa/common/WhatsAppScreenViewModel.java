/*
 * Keeps the current conversation in a ViewModel so it outlives activity re-creation; each activity
 * fills it when empty.
 */
package com.zennolor.yazzy.activities.wa.common;

import androidx.lifecycle.ViewModel;

import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;

public class WhatsAppScreenViewModel extends ViewModel {
    public WhatsAppConversation conversation;
}
