/*
 * Carries four strings, module, audio link, time and audio title, set once in the constructor and
 * read through getters with no setters, and passes them across Android Parcels.
 */
package com.britetro.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitPracticeAudio implements Parcelable {

    private String module;
    private String audioLink;
    private String time;
    private String audioTitle;

    public UnitPracticeAudio(String module, String audioLink, String time, String audioTitle) {
        this.module = module;
        this.audioLink = audioLink;
        this.time = time;
        this.audioTitle = audioTitle;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing either order
     * alone would place values in the wrong fields.
     */
    protected UnitPracticeAudio(Parcel in) {
        module = in.readString();
        audioLink = in.readString();
        time = in.readString();
        audioTitle = in.readString();
    }

    public static final Creator<UnitPracticeAudio> CREATOR = new Creator<UnitPracticeAudio>() {
        @Override
        public UnitPracticeAudio createFromParcel(Parcel in) {
            return new UnitPracticeAudio(in);
        }

        @Override
        public UnitPracticeAudio[] newArray(int size) {
            return new UnitPracticeAudio[size];
        }
    };

    public String getModule() {
        return module;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getTime() {
        return time;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All fields are strings, so each goes through writeString, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(audioLink);
        dest.writeString(time);
        dest.writeString(audioTitle);
    }
}
