package com.britetro.network.model;

import java.io.Serializable;

/**
 * One entry of the difficulties list. Serializable because it travels between screens as the
 * "difficulty" Intent extra. notice is kept but nothing reads it.
 */
public class DifficultyListModel implements Serializable {
    private String id;
    private String title;
    private String description;
    private String notice;
    private String audioFileUrl;
    private String audioDuration;
    private String imageUrl;

    public DifficultyListModel(String id, String title, String description, String notice, String audioFileUrl,
                               String audioDuration, String imageUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.notice = notice;
        this.audioFileUrl = audioFileUrl;
        this.audioDuration = audioDuration;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * May hold a literal backslash-n where the screens break the line.
     */
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAudioFileUrl() {
        return audioFileUrl;
    }

    /**
     * A display string, not a number of seconds.
     */
    public String getAudioDuration() {
        return audioDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
