/*
 * Holds a list of messages sorted by timestamp, together with a title and a subtitle. It has one
 * slot for a change listener and one for a title listener, and each change calls them. addMessage
 * finds the insert position by scanning back from the end, and updateMessage removes and then
 * re-adds a message so that a changed timestamp moves it. For Parcelable, writeToParcel writes the
 * messages, then the title, then the subtitle, and the parcel constructor reads them in that same
 * order. The listeners are not written.
 */
package com.zennolor.yazzy.model.whatsapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WhatsAppConversation<M extends WhatsAppMessage> implements Parcelable
{
	/**
	 * This creator always reads entries with the base WhatsAppMessage creator, so fields that
	 * subclasses add to messages are not read.
	 */
	public static final Creator<WhatsAppConversation> CREATOR = new Creator<WhatsAppConversation>()
	{
		@Override
		public WhatsAppConversation createFromParcel(Parcel in)
		{
			return new WhatsAppConversation(in);
		}

		@Override
		public WhatsAppConversation[] newArray(int size)
		{
			return new WhatsAppConversation[size];
		}
	};

	protected transient ChangeListener changeListener;
	protected transient TitleListener titleListener;
	protected ArrayList<M> messages;
	private String title;
	private String subtitle;

	public WhatsAppConversation()
	{
		// resetMessages can be overridden, so a subclass's version runs here, before that
		// subclass's own field initializers run.
		resetMessages();
	}

	@SuppressWarnings("unchecked")
	protected WhatsAppConversation(Parcel in)
	{
		this(in, (Creator<M>) WhatsAppMessage.CREATOR);
	}

	/**
	 * Subclasses pass the creator of their own message type, so that its extra fields are read.
	 */
	protected WhatsAppConversation(Parcel in, Creator<M> messageCreator)
	{
		// The list made here is replaced on the next line, but the call still lets a subclass's
		// override set up its own state before it reads its fields.
		resetMessages();
		this.messages = in.createTypedArrayList(messageCreator);
		this.title = in.readString();
		this.subtitle = in.readString();
	}

	protected void resetMessages()
	{
		this.messages = new ArrayList<M>();
	}

	public M getMessage(int index)
	{
		// A bad index throws IndexOutOfBoundsException.
		return this.messages.get(index);
	}

	public int getMessageCount()
	{
		return this.messages.size();
	}

	public int addMessage(M newMessage)
	{
		// Insert after the last message that is strictly older than the new one
		int i;
		// Worked example: with timestamps 10, 20, 30 and a new message at 20, the scan stops at i
		// = 1 because 10 is before 20, so the new message goes ahead of the existing 20. On an
		// empty list the loop never runs and the insert is at 0. The new message and every message
		// scanned must have a non-null timestamp.
		for(i = messages.size(); i > 0; --i)
		{
			if(messages.get(i - 1).getTimestamp().before(newMessage.getTimestamp()))
			{
				break;
			}
		}

		messages.add(i, newMessage);
		notifyChangeListener();
		// The index returned is the new message's position in the list.
		return i;

	}

	/**
	 * The listener is called twice, once for the remove and once for the add; the index returned
	 * comes from the add.
	 */
	public int updateMessage(M message)
	{
		removeMessage(message);
		return addMessage(message);
	}

	public void removeMessage(M message)
	{
		// WhatsAppMessage does not override equals, so this removes the first entry that is the
		// same object. If none matches, nothing is removed, but the listener is still called.
		messages.remove(message);
		notifyChangeListener();
	}

	public void removeMessageAt(int index)
	{
		// This is the index-based remove(int); it throws when the index is out of range.
		messages.remove(index);
		notifyChangeListener();
	}

	public void setChangeListener(ChangeListener listener)
	{
		this.changeListener = listener;
	}

	private void notifyChangeListener()
	{
		if (changeListener != null)
		{
			changeListener.onChanged();
		}
	}

	private void notifyTitleListener()
	{
		if (titleListener != null)
		{
			// Both values are always sent, subtitle first, whatever field changed.
			titleListener.onSubtitleChanged(subtitle);
			titleListener.onTitleChanged(title);
		}
	}

	public void clearMessages()
	{
		messages.clear();
		notifyChangeListener();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match the order that the parcel constructor reads in.
		out.writeTypedList(this.messages);
		out.writeString(title);
		out.writeString(subtitle);
	}

	public void setTitleListener(TitleListener titleListener)
	{
		this.titleListener = titleListener;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		notifyTitleListener();
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
		notifyTitleListener();
	}

	public interface ChangeListener
	{
		void onChanged();

	}

	public interface TitleListener
	{
		void onTitleChanged(String title);

		void onSubtitleChanged(String subtitle);
	}
}
