/*
 * Holds the display and audio data of one stage entry: an index string, four state flags, several
 * title and summary texts, an audio link with a numeric duration, and duration and liked strings.
 * An instance is either built empty and filled through setters or built whole by the
 * fifteen-argument constructor. writeToParcel and the Parcel constructor move every field in one
 * fixed order, and CREATOR uses that constructor to rebuild instances after a Parcel round trip.
 */
package com.britetro.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class InsomniaStage implements Parcelable {

    /**
     * Kept as text rather than a number, so no parsing happens here and any string, including
     * null, is stored and parcelled unchanged.
     */
    private String stageIndex;
    private boolean isCurrentStage;
    private boolean isStageCompleted;
    private boolean isLastOfItem;
    private boolean isNeedFirstItemFooter;

    private String titleText;
    private String timeText;
    private String audioSectionSubTitleText;
    private String audioTitleText;
    private String audioLink;
    /**
     * The only numeric field; it travels as a double while the separate duration field stays a
     * string.
     */
    private double audioDuration;
    private String summaryText;
    private String summaryImageLink;
    /**
     * Independent of audioDuration; nothing here keeps the two in agreement, so a caller changing
     * one must update the other itself.
     */
    private String duration;
    /**
     * Stored as a string rather than a boolean, so its values are whatever callers pass in.
     */
    private String liked;

    /**
     * Leaves all strings null, all flags false and audioDuration 0.0 until setters fill them;
     * writeToParcel still works since Parcel.writeString accepts null.
     */
    public InsomniaStage() {

    }

    /**
     * Parameters run in the same order as the fields and the parcel layout; ten of them are
     * Strings, so swapping two still compiles and callers must check positions.
     */
    public InsomniaStage(String stageIndex, boolean isCurrentStage, boolean isStageCompleted, boolean isLastOfItem, boolean isNeedFirstItemFooter, String titleText, String timeText, String audioSectionSubTitleText, String audioTitleText, String audioLink, double audioDuration, String summaryText, String summaryImageLink, String duration, String liked) {
        this.stageIndex = stageIndex;
        this.isCurrentStage = isCurrentStage;
        this.isStageCompleted = isStageCompleted;
        this.isLastOfItem = isLastOfItem;
        this.isNeedFirstItemFooter = isNeedFirstItemFooter;
        this.titleText = titleText;
        this.timeText = timeText;
        this.audioSectionSubTitleText = audioSectionSubTitleText;
        this.audioTitleText = audioTitleText;
        this.audioLink = audioLink;
        this.audioDuration = audioDuration;
        this.summaryText = summaryText;
        this.summaryImageLink = summaryImageLink;
        this.duration = duration;
        this.liked = liked;
    }

    /**
     * Reads one string, four flag bytes, five strings, one double and four strings, mirroring
     * writeToParcel; any change to the order or count on one side must be made on the other, or
     * later fields read shifted data.
     */
    protected InsomniaStage(Parcel in) {
        stageIndex = in.readString();
        // Each flag takes one byte; any nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isCurrentStage = in.readByte() != 0;
        isStageCompleted = in.readByte() != 0;
        isLastOfItem = in.readByte() != 0;
        isNeedFirstItemFooter = in.readByte() != 0;
        titleText = in.readString();
        timeText = in.readString();
        audioSectionSubTitleText = in.readString();
        audioTitleText = in.readString();
        audioLink = in.readString();
        audioDuration = in.readDouble();
        summaryText = in.readString();
        summaryImageLink = in.readString();
        duration = in.readString();
        liked = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This layout is what the Parcel constructor reads back; a new field has to be added at
        // the same point on both sides.
        dest.writeString(stageIndex);
        dest.writeByte((byte) (isCurrentStage ? 1 : 0));
        dest.writeByte((byte) (isStageCompleted ? 1 : 0));
        dest.writeByte((byte) (isLastOfItem ? 1 : 0));
        dest.writeByte((byte) (isNeedFirstItemFooter ? 1 : 0));
        dest.writeString(titleText);
        dest.writeString(timeText);
        dest.writeString(audioSectionSubTitleText);
        dest.writeString(audioTitleText);
        dest.writeString(audioLink);
        // writeDouble keeps the full double, so audioDuration survives a round trip exactly.
        dest.writeDouble(audioDuration);
        dest.writeString(summaryText);
        dest.writeString(summaryImageLink);
        dest.writeString(duration);
        dest.writeString(liked);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates a null-filled
     * array of the given size.
     */
    public static final Creator<InsomniaStage> CREATOR = new Creator<InsomniaStage>() {
        @Override
        public InsomniaStage createFromParcel(Parcel in) {
            return new InsomniaStage(in);
        }

        @Override
        public InsomniaStage[] newArray(int size) {
            return new InsomniaStage[size];
        }
    };

    public String getStageIndex() {
        return stageIndex;
    }

    public void setStageIndex(String stageIndex) {
        this.stageIndex = stageIndex;
    }

    public boolean isCurrentStage() {
        return isCurrentStage;
    }

    public void setCurrentStage(boolean currentStage) {
        isCurrentStage = currentStage;
    }

    public boolean isStageCompleted() {
        return isStageCompleted;
    }

    public void setStageCompleted(boolean stageCompleted) {
        isStageCompleted = stageCompleted;
    }

    public boolean isLastOfItem() {
        return isLastOfItem;
    }

    public void setLastOfItem(boolean lastOfItem) {
        isLastOfItem = lastOfItem;
    }

    public boolean isNeedFirstItemFooter() {
        return isNeedFirstItemFooter;
    }

    public void setNeedFirstItemFooter(boolean needFirstItemFooter) {
        isNeedFirstItemFooter = needFirstItemFooter;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getAudioSectionSubTitleText() {
        return audioSectionSubTitleText;
    }

    public void setAudioSectionSubTitleText(String audioSectionSubTitleText) {
        this.audioSectionSubTitleText = audioSectionSubTitleText;
    }

    public String getAudioTitleText() {
        return audioTitleText;
    }

    public void setAudioTitleText(String audioTitleText) {
        this.audioTitleText = audioTitleText;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public double getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(double audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getSummaryImageLink() {
        return summaryImageLink;
    }

    public void setSummaryImageLink(String summaryImageLink) {
        this.summaryImageLink = summaryImageLink;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    /**
     * Lists the index, the four flags and the time, audio and summary texts; titleText,
     * audioDuration, duration and liked are not included, so the string is not a full dump of the
     * state.
     */
    @Override
    public String toString() {
        return "InsomniaStage{" +
                "stageIndex='" + stageIndex + '\'' +
                ", isCurrentStage=" + isCurrentStage +
                ", isStageCompleted=" + isStageCompleted +
                ", isLastOfItem=" + isLastOfItem +
                ", isNeedFirstItemFooter=" + isNeedFirstItemFooter +
                ", timeText='" + timeText + '\'' +
                ", audioSectionSubTitleText='" + audioSectionSubTitleText + '\'' +
                ", audioTitleText='" + audioTitleText + '\'' +
                ", audioLink='" + audioLink + '\'' +
                ", summaryText='" + summaryText + '\'' +
                ", summaryImageLink='" + summaryImageLink + '\'' +
                '}';
    }
}
