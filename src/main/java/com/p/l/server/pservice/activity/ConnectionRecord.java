package com.p.l.server.pservice.activity;

/**
 * One connection bound to a service of an app in the space (kept by ServiceRecord).
 */
public class ConnectionRecord {
}
