/*
 * Album entry for an image or video that can be built from JSON, sent through an Android Parcel or
 * Java-serialized. The Parcel constructor reads id, url, type and img in the same order
 * writeToParcel writes them, so the two must change together.
 */
package com.evtatro.tosipai.http.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAlbum implements Parcelable,Serializable{
	// "id":1,"url":"","type":"image","img":"..."
	public int id;
	public String url;
	public String type;
	public String img;

	public UserAlbum() {}


	/**
	 * Null-safe and case-sensitive: only the exact string video counts.
	 */
	public boolean isVideo() {
		return type != null && type.equals("video");
	}


	/**
	 * optInt and optString do not throw on missing keys; absent values become 0 and an empty
	 * string.
	 */
	public UserAlbum(JSONObject json) {
		 this.id = json.optInt("id");
		 this.url = json.optString("url");
		 this.type = json.optString("type");
		 this.img = json.optString("img");
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.url);
		dest.writeString(this.type);
		dest.writeString(this.img);
	}

	protected UserAlbum(Parcel in) {
		this.id = in.readInt();
		this.url = in.readString();
		this.type = in.readString();
		this.img = in.readString();
	}

	/**
	 * Android reads this static CREATOR field to rebuild UserAlbum instances from a Parcel.
	 */
	public static final Creator<UserAlbum> CREATOR = new Creator<UserAlbum>() {
		@Override
		public UserAlbum createFromParcel(Parcel source) {
			return new UserAlbum(source);
		}

		@Override
		public UserAlbum[] newArray(int size) {
			return new UserAlbum[size];
		}
	};
}
