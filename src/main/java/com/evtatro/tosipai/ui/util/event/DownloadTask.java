/*
 * A public holder for a URL, a local path and two int offsets; the constructor sets only the URL.
 */
package com.evtatro.tosipai.ui.util.event;

public class DownloadTask {

    public String url;
    public String localPath;
    public int startOffset;
    public int endOffset;

    public DownloadTask(String url) {
        this.url = url;
    }
}
