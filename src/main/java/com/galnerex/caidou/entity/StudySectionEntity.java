/*
 * Groups two lists of StudySectionItemEntity, periods and types, and makes the group Parcelable.
 * Each list element is written and rebuilt through StudySectionItemEntity's own Parcelable code.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudySectionEntity implements Parcelable {

    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;

    public StudySectionEntity() {
    }

    /**
     * createTypedArrayList reads lists written by writeTypedList in the same order, periods before
     * types. A null list written on one side comes back as null rather than as an empty list.
     */
    protected StudySectionEntity(Parcel in) {
        periods = in.createTypedArrayList(StudySectionItemEntity.CREATOR);
        types = in.createTypedArrayList(StudySectionItemEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(periods);
        dest.writeTypedList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudySectionEntity> CREATOR = new Creator<StudySectionEntity>() {
        @Override
        public StudySectionEntity createFromParcel(Parcel in) {
            return new StudySectionEntity(in);
        }

        @Override
        public StudySectionEntity[] newArray(int size) {
            return new StudySectionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "StudySectionEntity{" +
                "periods=" + periods +
                ", types=" + types +
                '}';
    }
}
