/*
 * The signed-in user: id, type (6 student, 2 professor), whether self-enrolled (1), the
 * institute, the server instance it belongs to and that server's static address, and whether the
 * institute has questions on (1).
 */
package com.privitia.lecturecapturelib.models;

public class UserProfile {

    private int userId;
    private int userType;
    private int selfenroll;
    private String institute;
    private String instance;
    private String staticip;
    private int questions;

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getSelfenroll() {
        return selfenroll;
    }

    public String getInstitute() {
        return institute;
    }

    public String getInstance() {
        return instance;
    }

    public String getStaticip() {
        return staticip;
    }

    public int getQuestions() {
        return questions;
    }
}
