/*
 * Holds one bookmark as an ORMLite row: its getters and setters carry the video's id, name, image
 * URL and video URL.
 */
package com.selvenix.videostatusapp.model_class;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bookmarked video, one row per bookmark.
 */
@DatabaseTable
public class BookmarkedVideoObject {

    /**
     * ORMLite fills row_id on insert, and it has no accessor. id holds the server's video id as a
     * string, and nothing in this class keeps it unique.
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
}
