/*
 * Plain holder for one speaker's list data: all five fields are text, stored and returned
 * unchanged with no checks. SpeakerDetailBean extends it, so a field added here shows up in the
 * detail too. Unlike RTMeetingBean, it is not Serializable.
 */
package com.allevo.roundtable.android.modelbean;

/**
 * A speaker of a meeting.
 */
public class SpeakerBean {

    private String id;
    private String name;
    private String position;
    private String company;
    private String image;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
