package com.velreren.net;

/**
 * The file server the monitor talks to, set when the monitor is (re)started. The monitor state
 * itself is core.framework.license.ServiceState.searchState.
 */
public class LogIn {
    public static String FspServer;
}
