// Stand-in for the cloud orchestrator's SOAP admin API: the one filter condition used here.
package com.extl.jade.admin;

public enum Condition {
    IS_EQUAL_TO
}
