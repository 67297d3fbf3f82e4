package com.evtatro.tosipai.ui.util.event;

/**
 * Outcome of a share, posted on EventBus: code 1 shared, 3 refused or cancelled, with the text
 * to show.
 */
public class ShareResult extends Result<String> {

    public ShareResult(int code, String data) {
        super(code, data);
    }
}
