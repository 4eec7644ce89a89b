/*
 * A chat message with styled text, a timestamp, a delivery status, a type, a read flag and an
 * optional image. The text constructors default to type TEXT and status READ, and they replace
 * null text with an empty span. setImage sets the type to IMAGE or TEXT depending on whether an
 * image is given. In the parcel the text is stored as HTML, followed by the Calendar as a
 * Serializable, the two enum ordinals, a one-element boolean array and the bitmap. The parcel
 * constructor reads them back in that same order.
 */
package com.zennolor.yazzy.model.whatsapp;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Calendar;

public class WhatsAppMessage implements Parcelable
{
	public static final Creator<WhatsAppMessage> CREATOR = new Creator<WhatsAppMessage>()
	{
		@Override
		public WhatsAppMessage createFromParcel(Parcel in)
		{
			return new WhatsAppMessage(in);
		}

		@Override
		public WhatsAppMessage[] newArray(int size)
		{
			return new WhatsAppMessage[size];
		}
	};

	private Calendar timestamp;
	private MessageStatus status;
	private MessageType type;
	private Spanned text;
	private boolean read = false;
	private Bitmap image;

	public WhatsAppMessage(Parcel in)
	{
		// The text goes through HTML in both directions, so only styling that Html can express is
		// kept.
		this.text = Html.fromHtml(in.readString());
		this.timestamp = (Calendar) in.readSerializable();
		// Enum values are stored by ordinal, so reordering or inserting constants changes the
		// meaning of values that were already written.
		this.status = MessageStatus.values()[in.readInt()];
		this.type = MessageType.values()[in.readInt()];

		// The array must have the same length as the one written; readBooleanArray throws if the
		// lengths differ.
		boolean[] arr = new boolean[1];
		in.readBooleanArray(arr);
		read = arr[0];

		image = in.readParcelable(Bitmap.class.getClassLoader());
	}

	public WhatsAppMessage(Spanned text, Calendar timestamp)
	{
		if (text != null)
		{
			this.text = text;
		}
		else
		{
			// Null text becomes an empty span, so getText never returns null for messages built by
			// these constructors.
			this.text = new SpannedString("");
		}
		this.timestamp = timestamp;
		this.type = MessageType.TEXT;
		this.status = MessageStatus.READ;
	}

	public WhatsAppMessage(Spanned text, Calendar timestamp, MessageStatus status)
	{
		// The two-argument constructor sets the defaults first, and then only the status is
		// replaced.
		this(text, timestamp);
		this.status = status;
	}

	public WhatsAppMessage(Spanned text, Calendar timestamp, MessageType type)
	{
		this(text, timestamp);
		this.type = type;
	}

	public Calendar getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(Calendar timestamp)
	{
		this.timestamp = timestamp;
	}

	public MessageStatus getStatus()
	{
		return status;
	}

	public void setStatus(MessageStatus status)
	{
		this.status = status;
	}

	public MessageType getType()
	{
		return type;
	}

	public Spanned getText()
	{
		return text;
	}

	public void setText(Spanned text)
	{
		this.text = text;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(Html.toHtml(text));
		out.writeSerializable(timestamp);
		out.writeInt(status.ordinal());
		out.writeInt(type.ordinal());
		out.writeBooleanArray(new boolean[]{read});
		out.writeParcelable(image, flags);
	}

	public Bitmap getImage()
	{
		return image;
	}

	public void setImage(Bitmap image)
	{
		this.image = image;
		// Passing null sets the type back to TEXT, even when it was SOUND or OTHER before.
		if(image != null)
		{
			type = MessageType.IMAGE;
		}
		else
		{
			type = MessageType.TEXT;
		}
	}

	/**
	 * The ordinals are written to parcels, so the order of the constants must stay fixed.
	 */
	public enum MessageStatus
	{
		WAITING,
		SENT,
		DELIVERD,
		READ,
	}

	public enum MessageType
	{
		TEXT,
		IMAGE,
		SOUND,
		OTHER,
	}
}
