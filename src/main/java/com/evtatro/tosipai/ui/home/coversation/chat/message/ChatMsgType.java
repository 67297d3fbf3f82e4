/*
 * Kinds of content a chat message can carry, from text to commands.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.message;

public enum ChatMsgType {
    TXT, IMAGE, VIDEO, DZ_VIDEO, LOCATION, VOICE,FILE,CMD//命令消息
}
