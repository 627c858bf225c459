/*
 * Carries one game file entry: several text fields, two string galleries, title images, and string
 * fields for duration and liked, each with a getter and setter. It implements Parcelable so an
 * instance can be flattened into a Parcel and rebuilt: writeToParcel writes the fields, and
 * CREATOR calls the Parcel constructor to read them back. A Parcel is read by position with no
 * field names, so those two methods must keep the same field order.
 */
package com.britetro.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GameFileModel extends BaseModel implements Parcelable{
    /**
     * Set only through setId or the Parcel constructor; the eleven-argument constructor leaves it
     * null.
     */
    private String id;
    private String module;
    private String file;
    private String description;
    private ArrayList<String> gallery;
    private ArrayList<String> gallery_mobile;
    private String title;
    private String titleImg;
    private String titleImg_mobile;
    private String unLockItemName;
    private String duration;
    private String liked;
    public GameFileModel(){
    }


    /**
     * Keeps the passed gallery lists by reference, so later changes the caller makes to them show
     * up in this object.
     */
    public GameFileModel(String module, String file, String description, ArrayList<String> gallery,
                         ArrayList<String> gallery_mobile, String title, String titleImg, String titleImg_mobile,
                         String unLockItemName, String duration, String liked) {
        this.module = module;
        this.file = file;
        this.description = description;
        this.gallery = gallery;
        this.gallery_mobile = gallery_mobile;
        this.title = title;
        this.titleImg = titleImg;
        this.titleImg_mobile = titleImg_mobile;
        this.unLockItemName = unLockItemName;
        this.duration = duration;
        this.liked = liked;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, module, file, description, the two
     * galleries, then title through liked. Swapping two reads would put one field's value into
     * another, and a list read out of place would misread the rest of the stream. A list written
     * as null comes back as null.
     */
    protected GameFileModel(Parcel in) {
        id = in.readString();
        module = in.readString();
        file = in.readString();
        description = in.readString();
        gallery = in.createStringArrayList();
        gallery_mobile = in.createStringArrayList();
        title = in.readString();
        titleImg = in.readString();
        titleImg_mobile = in.readString();
        unLockItemName = in.readString();
        duration = in.readString();
        liked = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparceling, so it must keep this
     * name and stay static.
     */
    public static final Creator<GameFileModel> CREATOR = new Creator<GameFileModel>() {
        @Override
        public GameFileModel createFromParcel(Parcel in) {
            return new GameFileModel(in);
        }

        // Returns an array of the given length with every slot null.
        @Override
        public GameFileModel[] newArray(int size) {
            return new GameFileModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public String getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so changing it changes the model.
     */
    public ArrayList<String> getGallery() {
        return gallery;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGallery(ArrayList<String> gallery) {
        this.gallery = gallery;
    }

    public ArrayList<String> getGallery_mobile() {
        return gallery_mobile;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getTitleImg_mobile() {
        return titleImg_mobile;
    }

    public String getUnLockItemName() {
        return unLockItemName;
    }

    public void setGallery_mobile(ArrayList<String> gallery_mobile) {
        this.gallery_mobile = gallery_mobile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTitleImg_mobile(String titleImg_mobile) {
        this.titleImg_mobile = titleImg_mobile;
    }

    public void setUnLockItemName(String unLockItemName) {
        this.unLockItemName = unLockItemName;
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
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(module);
        dest.writeString(file);
        dest.writeString(description);
        dest.writeStringList(gallery);
        dest.writeStringList(gallery_mobile);
        dest.writeString(title);
        dest.writeString(titleImg);
        dest.writeString(titleImg_mobile);
        dest.writeString(unLockItemName);
        dest.writeString(duration);
        dest.writeString(liked);
    }
}
