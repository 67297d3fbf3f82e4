package com.evtatro.tosipai.ui.home.newuserlist.decoration;

/**
 * Even grid spacing of the given px around every cell, for lists without a header.
 */
public class UserItemDecoration extends UserLikeVideoItemDecoration {
    public UserItemDecoration(int space) {
        super(space, false);
    }
}
