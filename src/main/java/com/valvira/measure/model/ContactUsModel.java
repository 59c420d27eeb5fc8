package com.valvira.measure.model;

/**
 * What the contact form sends: the chosen topic (id and title), the message, and the sender's
 * e-mail address and name.
 */
public class ContactUsModel {

    private int topicId;
    private String topicTitle;
    private String description;
    private String email;
    private String name;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
