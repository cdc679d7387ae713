/*
 * Plain data holder for one meeting entry: every field is text, stored by its setter and returned
 * unchanged with no checks, so any of them may be null. Implementing Serializable lets a whole
 * instance be written with Java serialization, for example into an Intent extra or a Bundle.
 */
package com.allevo.roundtable.android.modelbean;

import java.io.Serializable;

/**
 * A meeting of the list. type: "1" ended, "2" upcoming, "3" current.
 */
public class RTMeetingBean implements Serializable {

    /**
     * Fixed explicitly so the serialized form does not depend on a default computed from the shape
     * of the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String date;
    private String location;
    /**
     * Codes are text, so compare them with equals.
     */
    private String type;
    private String image;
    private String content;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
