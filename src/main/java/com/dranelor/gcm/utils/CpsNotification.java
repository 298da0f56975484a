/*
 * Holds one notification's id, message, badge, sound and timestamp, set through setters with no
 * getters, and is made Parcelable so it can be passed inside Intents and Bundles.
 */
package com.dranelor.gcm.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification of the device history sent by the push server.
 */
public class CpsNotification implements Parcelable {

	private int id;
	private String message;
	private int badge;
	private String sound;
	private String timeStamp;

	public CpsNotification() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them (int, string, int, string,
	 * string); a change to either method must be mirrored in the other.
	 */
	private CpsNotification(Parcel in) {
		id = in.readInt();
		message = in.readString();
		badge = in.readInt();
		sound = in.readString();
		timeStamp = in.readString();
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(message);
		dest.writeInt(badge);
		dest.writeString(sound);
		dest.writeString(timeStamp);
	}

	/**
	 * Parcelable requires this static field by this exact name; Android uses it to rebuild
	 * instances and arrays.
	 */
	public static final Parcelable.Creator<CpsNotification> CREATOR = new Parcelable.Creator<CpsNotification>() {
		public CpsNotification createFromParcel(Parcel in) {
			return new CpsNotification(in);
		}

		public CpsNotification[] newArray(int size) {
			return new CpsNotification[size];
		}
	};
}
