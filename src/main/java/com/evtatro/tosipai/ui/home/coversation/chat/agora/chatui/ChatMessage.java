/*
 * Plain serializable record of one chat line: its direction, sender label, text, highlight flag
 * and the two peer ids.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.chatui;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public enum Direction {SEND,RECEIVE};

    public Direction direction;
    public String sender;
    public String msg;
    public boolean highlighted = false;
    public  String toid;
    public String fromid;
}
