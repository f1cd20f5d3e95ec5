/*
 * Holds win and game counts with a timestamp, and makes them Parcelable so they can be turned into
 * bytes for cloud saves. writeToParcel writes wins, games and then the time in milliseconds, and
 * the Parcel constructor must read them back in that same order.
 */
package com.ZenvaRel.Ahorcado;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class GameStats implements Parcelable {
	int wins;
	int games;
	private Calendar date;

	
	public GameStats(int wins_, int games_) {
		
		wins = wins_;
		games = games_;
		// The timestamp is the creation time; nothing in this class changes it later.
		date = GregorianCalendar.getInstance(Locale.getDefault());
	}
	public GameStats(Parcel p) {
		wins = p.readInt();
		games = p.readInt();
		date = GregorianCalendar.getInstance(Locale.getDefault());
		date.setTimeInMillis(p.readLong());
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(wins);
		p.writeInt(games);
		p.writeLong(date.getTimeInMillis());
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	    public GameStats createFromParcel(Parcel p) {
	        return new GameStats(p);   
	    }
	
	    public GameStats[] newArray(int size) {
	        return new GameStats[size];
	    }
	};
}
