/*
 * Holds one video in three roles. Parceler copies it through its getter and setter pairs, and
 * ORMLite maps each annotated field to a column. Because the field names are also the column
 * names, renaming a field changes both the reply key it reads and the column it uses.
 */
package com.selvenix.videostatusapp.model_class;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

/**
 * A video as the server sends it (Gson reads the field names), passed between screens with
 * Parcels, and stored as a downloads row.
 */
@DatabaseTable
@Parcel(Parcel.Serialization.BEAN)
public class VideoObject {

    /**
     * ORMLite fills row_id on create. It has no getter or setter, so Parceler's bean copy does not
     * carry it, and an unwrapped copy has row_id 0.
     */
    @DatabaseField(generatedId = true)
    private int row_id;
    @DatabaseField
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String video_url;
    @DatabaseField
    private String download_url;
    /**
     * Stays 0 when a reply lacks the key, because Gson leaves a missing int at its default.
     */
    @DatabaseField
    private int downloads_count;
    @DatabaseField
    private String videoSaved_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getDownloads_count() {
        return downloads_count;
    }

    public void setDownloads_count(int downloads_count) {
        this.downloads_count = downloads_count;
    }

    public String getVideoSaved_path() {
        return videoSaved_path;
    }

    public void setVideoSaved_path(String videoSaved_path) {
        this.videoSaved_path = videoSaved_path;
    }
}
