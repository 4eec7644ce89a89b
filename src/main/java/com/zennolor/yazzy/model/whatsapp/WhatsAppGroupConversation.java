/*
 * A conversation of group messages that gives each sender name a color from a fixed palette of
 * ten. addMessage hands out colors in turn as new senders appear, and wraps back to the first
 * color after the tenth. The name-to-color map and the next palette index are written to the
 * parcel after the base fields and read back in the same order. For a name with no color, getColor
 * returns the next palette color without storing it, but it still moves the index on.
 */
package com.zennolor.yazzy.model.whatsapp;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WhatsAppGroupConversation extends WhatsAppConversation<WhatsAppGroupMessage>
{
	public static final Creator<WhatsAppGroupConversation> CREATOR = new Creator<WhatsAppGroupConversation>()
	{
		@Override
		public WhatsAppGroupConversation createFromParcel(Parcel in)
		{
			return new WhatsAppGroupConversation(in);
		}

		@Override
		public WhatsAppGroupConversation[] newArray(int size)
		{
			return new WhatsAppGroupConversation[size];
		}
	};

	/**
	 * The field is static, yet resetMessages assigns it again on every construction, each time
	 * with the same ten values.
	 */
	private static List<Integer> colors;
	private HashMap<String, Integer> senderColors;
	private int colorIndex = 0;

	public WhatsAppGroupConversation()
	{
	}

	private WhatsAppGroupConversation(Parcel in)
	{
		// The base fields come first, as writeToParcel writes them.
		super(in, WhatsAppGroupMessage.CREATOR);
		// readMap fills the map that resetMessages created during the super constructor; the map
		// has to exist before this line runs.
		in.readMap(this.senderColors, Integer.class.getClassLoader());
		this.colorIndex = in.readInt();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void resetMessages()
	{
		super.resetMessages();
		senderColors = new HashMap<String, Integer>(5);
		colors = Arrays.asList(
				0xFFFF6A2C,
				0xFFAACA50,
				0xFF808FC8,
				0xFF00A11B,
				0xFF0071EA,
				0xFFE5B71F,
				0xFF7E62BE,
				0xFFB33D2E,
				0xFFFFA679,
				0xFF00BCBA
		);
	}

	@Override
	public void clearMessages()
	{
		super.clearMessages();

		// colorIndex is not reset, so after a clear the next sender gets the color that comes next
		// in the palette.
		senderColors.clear();
	}

	@Override
	public int addMessage(WhatsAppGroupMessage message)
	{
		// A null sender name is a valid HashMap key, so every message without a sender shares one
		// color.
		if (!senderColors.containsKey(message.getSenderName()))
		{
			senderColors.put(message.getSenderName(), nextColor());
		}

		return super.addMessage(message);
	}

	private int nextColor()
	{
		int color = colors.get(colorIndex);
		// Example: at index 9 the color at 9 is returned and the index wraps to (9 + 1) % 10 = 0.
		colorIndex = (colorIndex + 1) % colors.size();

		return color;
	}

	public int getColor(String from)
	{
		if (senderColors.containsKey(from))
		{
			return senderColors.get(from);
		}
		else
		{
			// A name that is not known still uses up a palette slot, so the next new sender skips
			// that color.
			return nextColor();
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeMap(senderColors);
		out.writeInt(colorIndex);
	}

	public ArrayList<String> getSenderNames()
	{
		// The names come from a HashMap, so their order is not defined.
		return new ArrayList<String>(senderColors.keySet());
	}
}
