/*
 * Serializable base type carrying the string id that keys each stored task.
 */
package com.evtatro.tosipai.task.bean;

import java.io.Serializable;

public class TaskBase implements Serializable {
    public String taskId;
}
