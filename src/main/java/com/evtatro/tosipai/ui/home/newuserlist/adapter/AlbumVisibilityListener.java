/*
 * Single-method callback for an editable state; the list adapters here implement it empty.
 */
package com.evtatro.tosipai.ui.home.newuserlist.adapter;

public interface AlbumVisibilityListener {

    void setEditable(boolean b);


}
