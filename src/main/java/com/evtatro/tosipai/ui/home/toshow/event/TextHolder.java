/*
 * Wraps a single text string in a public mutable field.
 */
package com.evtatro.tosipai.ui.home.toshow.event;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
