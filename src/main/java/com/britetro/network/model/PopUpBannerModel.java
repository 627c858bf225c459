package com.britetro.network.model;

import java.io.Serializable;

/**
 * One pop-up banner that passed the read-count and frequency checks. Serializable because the list
 * is handed to PopUpBannerActivity as the "banners" Intent extra. frequency and readCount are kept
 * as given; nothing reads them back from the model.
 */
public class PopUpBannerModel implements Serializable {

    public enum Type {
        TEXT,
        IMAGE,
        VIDEO
    }

    public enum Frequency {
        EVERY_TIME,
        ONCE_A_DAY,
        ONCE_ONLY
    }

    private String id;
    private Type type;
    private String content;
    private String imageUrl;
    private String videoUrl;
    private String url;
    private Frequency frequency;
    private int readCount;

    public PopUpBannerModel(String id, Type type, String content, String imageUrl, String videoUrl, String url,
                            Frequency frequency, int readCount) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.url = url;
        this.frequency = frequency;
        this.readCount = readCount;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    /**
     * HTML body of a text banner.
     */
    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Link opened in the external browser when the banner is tapped.
     */
    public String getUrl() {
        return url;
    }
}
