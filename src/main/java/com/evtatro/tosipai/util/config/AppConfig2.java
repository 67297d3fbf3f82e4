package com.evtatro.tosipai.util.config;

/**
 * Build switches. Both are off: no sandbox shortcuts and no debug logging.
 */
public class AppConfig2 {
    public static boolean sandboxEnabled = false;
    public static boolean sandboxEnabledDefault = false;
}
