/*
 * Wraps a single username string in a public mutable field.
 */
package com.evtatro.tosipai.ui.home.toshow.event;

public class UsernameHolder {
    public String username;

    public UsernameHolder(String username) {
        this.username = username;
    }
}
