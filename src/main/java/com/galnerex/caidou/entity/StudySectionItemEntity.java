/*
 * Holds an id, a name and a selection flag, Parcelable for passing between components, for example
 * as elements of the lists in StudySectionEntity.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudySectionItemEntity implements Parcelable {

    public String id;
    public String name;
    public boolean isSelect;

    public StudySectionItemEntity() {
    }

    protected StudySectionItemEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; on reading, any nonzero byte
        // is taken as true.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudySectionItemEntity> CREATOR = new Creator<StudySectionItemEntity>() {
        @Override
        public StudySectionItemEntity createFromParcel(Parcel in) {
            return new StudySectionItemEntity(in);
        }

        @Override
        public StudySectionItemEntity[] newArray(int size) {
            return new StudySectionItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "StudySectionItemEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
