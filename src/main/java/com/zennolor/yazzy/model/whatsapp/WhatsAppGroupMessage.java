/*
 * A message that adds a sender name to the base message. Each constructor that does not take a
 * parcel sets read to false when the sender name is null. In the parcel, the sender name comes
 * after all of the base fields, both on write and on read.
 */
package com.zennolor.yazzy.model.whatsapp;

import android.os.Parcel;
import android.text.Spanned;

import java.util.Calendar;

public class WhatsAppGroupMessage extends WhatsAppMessage
{
	public static final Creator<WhatsAppGroupMessage> CREATOR = new Creator<WhatsAppGroupMessage>()
	{
		@Override
		public WhatsAppGroupMessage createFromParcel(Parcel in)
		{
			return new WhatsAppGroupMessage(in);
		}

		@Override
		public WhatsAppGroupMessage[] newArray(int size)
		{
			return new WhatsAppGroupMessage[size];
		}
	};

	private String senderName;

	public WhatsAppGroupMessage(Spanned text, String senderName, Calendar timestamp)
	{
		super(text, timestamp);
		this.senderName = senderName;
		if (senderName == null)
		{
			setRead(false);
		}
	}

	public WhatsAppGroupMessage(Spanned text, String senderName, Calendar timestamp, MessageStatus status)
	{
		super(text, timestamp, status);
		this.senderName = senderName;
		if (senderName == null)
		{
			setRead(false);
		}
	}

	public WhatsAppGroupMessage(Spanned text, String senderName, Calendar timestamp, MessageType type)
	{
		super(text, timestamp, type);
		this.senderName = senderName;
		if (senderName == null)
		{
			setRead(false);
		}
	}

	public WhatsAppGroupMessage(Parcel in)
	{
		// The base fields are read first, matching writeToParcel, which writes them before the
		// sender name.
		super(in);
		this.senderName = in.readString();
	}

	public String getSenderName()
	{
		return senderName;
	}

	public void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeString(senderName);
	}

}
