package com.valvira.measure.model;

/**
 * A document sent for a project: its number, the notes written for it, the recorded audio note and
 * the PDF content, both as bytes.
 */
public class DocumentRecord {

    private int id;
    private String notes;
    private byte[] audio;
    private byte[] content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public byte[] getAudio() {
        return audio;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    private int type;
    private String dateTime;

    /** The document type: a Document ordinal (measurement sheet, quotation, request for quote...). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** When the document was made, as stored ("yyyy-MM-dd HH:mm:ss"). */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
