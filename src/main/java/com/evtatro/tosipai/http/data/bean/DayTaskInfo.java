/*
 * Daily task data: one task value and a goal, finish and l counter group for each of chat,
 * say_hello, login, toshow and chat1.
 */
package com.evtatro.tosipai.http.data.bean;

public class DayTaskInfo {

    public int task;

    public Info chat;
    public Info say_hello;
    public Info login;
    public Info toshow;
    public Info chat1;

    public class Info {
        public int goal;

        public int finish;

        public int l;
    }
}
