package com.allevo.roundtable.android.modelbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.allevo.roundtable.android.utils.list.SlideView;

/**
 * A favourite meeting; slideView is the list row currently showing it and is not part of the JSON.
 */
public class FavoRTMeetingBean {

    @JSONField(serialize = false, deserialize = false)
    public transient SlideView slideView;

    private String id;
    private String title;
    private String date;
    private String location;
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
