package com.dorvidex.xueyuan.Bean;

/**
 * One row of the SQLite table search_record (_id, subject, record); built by SearchRecordUtils
 * and by the search screens, not by Gson.
 */
public class SearchRecordBean {

    private int id; // search_record._id
    private String subject; // TAG of the search screen
    private String record; // search text

    /**
     * Not filled by Gson, and there is no no-argument constructor. Each field gets its value only
     * through this constructor or the setters.
     */
    public SearchRecordBean(int id, String subject, String record) {
        this.id = id;
        this.subject = subject;
        this.record = record;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
