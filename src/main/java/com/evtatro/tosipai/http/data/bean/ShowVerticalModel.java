/*
 * Holds an array of show ids, the current id and index, an optional ToShowInfo, and flags for
 * autoplay, comments and whether it comes from a feed list. Only isFeedList is set by the
 * constructor; every other field keeps its Java default until its setter runs. Because it is
 * Serializable, writing it out succeeds only if ToShowInfo is serializable too.
 */
package com.evtatro.tosipai.http.data.bean;

import com.evtatro.tosipai.http.data.video.ToShowInfo;

import java.io.Serializable;

public class ShowVerticalModel implements Serializable {

    public ShowVerticalModel(boolean isFeedList) {
        this.isFeedList = isFeedList;
    }

    /**
     * The getter and setter pass this array by reference, so a caller's changes to it show up
     * here.
     */
    private long[] showids;

    public long[] getShowids() {
        return showids;
    }

    public void setShowids(long[] showids) {
        this.showids = showids;
    }

    public long getNowShowid() {
        return nowShowid;
    }

    public void setNowShowid(long nowShowid) {
        this.nowShowid = nowShowid;
    }

    private long nowShowid;

    private ToShowInfo info;

    public int getShowindex() {
        return showindex;
    }

    public void setShowindex(int showindex) {
        this.showindex = showindex;
    }

    /**
     * The setters do not check showindex against the array length or against nowShowid.
     */
    private int showindex;

    /**
     * 自动播放
     */
    private boolean isAutoPlay;

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isNeedComment() {
        return isNeedComment;
    }

    public void setNeedComment(boolean needComment) {
        isNeedComment = needComment;
    }

    private boolean isNeedComment;

    public boolean isFeedList() {
        return isFeedList;
    }

    public void setFeedList(boolean feedList) {
        isFeedList = feedList;
    }

    private boolean isFeedList;

    public ToShowInfo getInfo() {
        return info;
    }

    public void setInfo(ToShowInfo info) {
        this.info = info;
    }
}
