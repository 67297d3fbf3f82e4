/*
 * Holds a user's status values as private ints behind plain getters and setters. The setters do no
 * checks, so any int can be stored, and a value never set reads 0. Only god has a documented
 * meaning, 0 or 1.
 */
package com.evtatro.tosipai.http.data.bean;

public class AuthStatusInfo {

    private int video;
    private int vocation;
    private int fine;
    //0非上帝用户  1上帝用户
    private int god;
    private int level;

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getVocation() {
        return vocation;
    }

    public void setVocation(int vocation) {
        this.vocation = vocation;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getGod() {
        return god;
    }

    public void setGod(int god) {
        this.god = god;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
