/*
 * Serializable task record that adds a type, target and source URLs, and a string map of extra
 * values.
 */
package com.evtatro.tosipai.task.bean;

import java.io.Serializable;
import java.util.Map;

public class TaskExtras extends TaskBase implements Serializable {
    public String type;
    public String targetUrl;
    public String sourceUrl;
    public Map<String,String> extras;
}
