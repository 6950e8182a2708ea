// Stand-in for the cloud orchestrator's SOAP user API: the states of a server used here.
package com.extl.jade.user;

public enum ServerStatus {
    RUNNING, STOPPED
}
