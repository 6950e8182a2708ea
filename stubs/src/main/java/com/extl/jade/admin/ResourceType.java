// Stand-in for the cloud orchestrator's SOAP admin API: the kinds of resource listed here.
package com.extl.jade.admin;

public enum ResourceType {
    SERVER, NODE
}
