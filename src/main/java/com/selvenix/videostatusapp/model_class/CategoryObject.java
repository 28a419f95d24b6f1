package com.selvenix.videostatusapp.model_class;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A category or sub-category as the server sends it, passed between screens with Parcels.
 */
@Parcel(Parcel.Serialization.BEAN)
public class CategoryObject {

    private int id;
    private String name;
    private String image;

    @ParcelConstructor
    public CategoryObject(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
