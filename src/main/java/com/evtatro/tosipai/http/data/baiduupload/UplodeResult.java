/*
 * Carries the outcome of one upload. The path is given at construction and has no setter; the
 * error flag, origin URL and type are set afterwards. hasError stays false until setHasError is
 * called.
 */
package com.evtatro.tosipai.http.data.baiduupload;

/**
 * 上传结果
 */
public class UplodeResult {

    private String urlPath;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    private boolean hasError;

    private String urlOrigin;

    private String type;

    public UplodeResult(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrlOrigin() {
        return urlOrigin;
    }

    public void setUrlOrigin(String urlOrigin) {
        this.urlOrigin = urlOrigin;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
