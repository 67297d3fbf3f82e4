/*
 * Base for status listeners. Subclasses implement onStatus, and setInterval stores a value they
 * read through the protected interval field.
 */
package com.lorrotro.net;

public abstract class StatusReporter
{
    protected long interval = 0;
    
    public StatusReporter()
    {
    }
    
    public final void setInterval(long i)
    {
        this.interval = i;
    }
    
    public abstract void onStatus(int status, String argv);
}
