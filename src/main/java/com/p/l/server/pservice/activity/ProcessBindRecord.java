package com.p.l.server.pservice.activity;

/**
 * The binds one process holds on an intent of a service (kept by ServiceRecord.IntentRecord).
 */
public class ProcessBindRecord {
}
