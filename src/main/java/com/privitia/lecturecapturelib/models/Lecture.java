/*
 * A lecture as the lists show it: topic, subject, professor, start time ("yyyy-MM-dd HH:mm:ss"),
 * the video, topic-track, session and subject ids, the sequence number within its topic track and
 * the thumbnail path (relative to the base URL).
 */
package com.privitia.lecturecapturelib.models;

public class Lecture {

    private long videoId;
    private int ttid;
    private int seqNo;
    private String topic;
    private String subjectName;
    private String professorName;
    private String startTime;
    private int sessionId;
    private int subjectId;
    private String thumbnailUrl;

    public long getVideoId() {
        return videoId;
    }

    public int getTtid() {
        return ttid;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getProfessorName() {
        return professorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
