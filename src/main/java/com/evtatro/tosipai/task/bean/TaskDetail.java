/*
 * Serializable task record that adds a count, a title and detail text to the inherited id.
 */
package com.evtatro.tosipai.task.bean;

import java.io.Serializable;

public class TaskDetail extends TaskBase implements Serializable {
    public int count;
    public String title;
    public String detail;
}
