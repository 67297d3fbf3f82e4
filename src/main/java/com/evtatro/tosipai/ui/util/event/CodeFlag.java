/*
 * Pairs an optional string code with a toggleable enabled switch; the one-argument constructor
 * leaves the code null, and only the switch has a setter.
 */
package com.evtatro.tosipai.ui.util.event;

public class CodeFlag {
    public String code;
    private boolean enabled;

    public String getCode() {
        return this.code;
    }

    public CodeFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public CodeFlag(String code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
