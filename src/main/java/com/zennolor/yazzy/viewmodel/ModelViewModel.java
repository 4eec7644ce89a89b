/*
 * Holds one TGConversationApi reference for components that share this ViewModel.
 */
package com.zennolor.yazzy.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zennolor.yazzy.model.tg.TGConversationApi;

public class ModelViewModel extends ViewModel {
    public TGConversationApi model;
}
