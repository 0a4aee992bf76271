/*
 * Holds a double score and a string charX with getters and setters. It can be written to and
 * rebuilt from a Parcel through CREATOR.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceDetail implements Parcelable {

    private double score;
    private String charX;

    public SentenceDetail() {
    }

    /**
     * Reads the double first, then the string, matching writeToParcel. Swapping the order in only
     * one method would corrupt both values.
     */
    protected SentenceDetail(Parcel in) {
        score = in.readDouble();
        charX = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(score);
        dest.writeString(charX);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SentenceDetail> CREATOR = new Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel in) {
            return new SentenceDetail(in);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };

    public String getCharX() {
        return charX;
    }

    public double getScore() {
        return score;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
