/*
 * A plain Serializable holder for a photo's id, title, description and URL, all strings that stay
 * null until set and are stored without checks.
 */
package com.allevo.roundtable.android.view.photoview;

import java.io.Serializable;

/**
 * A gallery photo handed to GalleryPhotoDetailActivity.
 */
public class PhotoImageBean implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
