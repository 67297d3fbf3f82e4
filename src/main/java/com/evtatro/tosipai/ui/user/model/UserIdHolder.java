/*
 * Mutable box around one user id, set in the constructor and publicly writable.
 */
package com.evtatro.tosipai.ui.user.model;

public class UserIdHolder {
    public long userId;

    public UserIdHolder(long userId) {
        this.userId = userId;
    }
}
