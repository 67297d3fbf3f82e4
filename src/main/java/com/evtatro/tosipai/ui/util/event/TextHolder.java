/*
 * A read-only holder for one string, set at construction and read through getText.
 */
package com.evtatro.tosipai.ui.util.event;

public class TextHolder {
    private String text;

    public String getText() {
        return this.text;
    }

    public TextHolder(String text) {
        this.text = text;
    }
}
