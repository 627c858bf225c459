package com.britetro.network.model;

/**
 * One entry of the favourites list. id is the server's record id, used to remove it. stageId names
 * the item and its player, e.g. "insomnia_3" or "game_10_1". duration is a display string.
 */
public class MyFavouriteModel {
    private String id;
    private String category;
    private String name;
    private String stageId;
    private String duration;

    public MyFavouriteModel(String id, String category, String name, String stageId, String duration) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.stageId = stageId;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getStageId() {
        return stageId;
    }

    public String getDuration() {
        return duration;
    }
}
