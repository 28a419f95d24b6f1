/*
 * Groups four lists of video objects (featured, new, trending and popular) into one value, with a
 * getter and setter for each list.
 */
package com.selvenix.videostatusapp.model_class;

import java.util.ArrayList;

public class CombinedVideoObject {

    private ArrayList<VideoObject> featured;
    private ArrayList<VideoObject> new_videos;
    private ArrayList<VideoObject> trending;
    private ArrayList<VideoObject> popular;

    /**
     * Each list starts empty rather than null, so a getter returns a usable list before any setter
     * runs.
     */
    public CombinedVideoObject(){
        featured = new ArrayList<>();
        new_videos = new ArrayList<>();
        trending = new ArrayList<>();
        popular = new ArrayList<>();
    }

    public ArrayList<VideoObject> getFeatured() {
        return featured;
    }

    /**
     * Setters keep the given list reference. A getter hands back that same list, so changes made
     * through it change this object.
     */
    public void setFeatured(ArrayList<VideoObject> featured) {
        this.featured = featured;
    }

    public ArrayList<VideoObject> getNew_videos() {
        return new_videos;
    }

    public void setNew_videos(ArrayList<VideoObject> new_videos) {
        this.new_videos = new_videos;
    }

    public ArrayList<VideoObject> getTrending() {
        return trending;
    }

    public void setTrending(ArrayList<VideoObject> trending) {
        this.trending = trending;
    }

    public ArrayList<VideoObject> getPopular() {
        return popular;
    }

    public void setPopular(ArrayList<VideoObject> popular) {
        this.popular = popular;
    }
}
