package com.zennolor.yazzy.model.tg;

/**
 * Api delle conversazioni per i modelli di Telegram.
 *
 * @param <M> tipo della classe {@link TGMessage} del tipo di messaggio desiderato
 */
public interface TGConversationApi<M extends TGMessage> {

    M getMessage(int pos);

    void setDetailsListener(DetailsListener detailsListener);

    void removeMessageAt(int i);

    void clear();

    void setStatus(String status);

    void setChangeListener(ChangeListener changeListener);

    void setName(String chatName);

    String getName();

    String getStatus();

    interface ChangeListener {
        void onChanged();
    }

    /**
     * Both TGConversation and TGGroupsConversation call both methods whenever either the name or
     * the status changes.
     */
    interface DetailsListener {
        void onNameChanged(String name);

        void onStatusChanged(String status);
    }
}
