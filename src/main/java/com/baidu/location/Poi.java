package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 *poi class
 */
public final class Poi  implements Parcelable {
    public final String uid;
    public final String name;
    public final double score;
    public final String address;
	public final String tags;
    
    
    /**
     * construction method
     * @param uid
     * @param name
     * @param score
     * @param address
     * @param tags
     */
    public Poi(String uid, String name, double score, String address,String tags) {
        this.uid = uid;
        this.name = name;
        this.score = score;
        this.address= address;
		this.tags = tags;
    }
    
    /**
     * get poi's tags
     * @return tags
     */
    public String getTags() {
		return tags;
	}

    /**
     * get poi's address
     * @return address
     */
    public String getAddress() {
		return address;
	}

	/**
     *get poi's describe
     */
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    /**
     * get poi's Id
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * get poi's name
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get poi's score
     * @return score
     */
    public double getScore() {
        return score;
    }

    /**
     * write poi to parcel
     */
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in createFromParcel: uid, name, score,
        // address, tags. Reordering or adding a field on only one side shifts every value that
        // follows.
        out.writeString(uid);
        out.writeString(name);
        out.writeDouble(score);
        out.writeString(address);
        out.writeString(tags);
    }

    /**
     * Android unparcels through a public static field that must be named exactly CREATOR.
     */
    public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {
        public Poi createFromParcel(Parcel in) {
            String uid = in.readString();
            String name = in.readString();
            double score = in.readDouble();
            String address = in.readString();
            String tags = in.readString();
            return new Poi(uid, name, score, address,tags);
        }
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
