// Stand-in for the cloud orchestrator's SOAP admin API: how many resources a listing returns.
package com.extl.jade.admin;

public class QueryLimit {

    private int maxRecords;
    private boolean loadChildren;

    public int getMaxRecords() {
        return maxRecords;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    public void setLoadChildren(boolean loadChildren) {
        this.loadChildren = loadChildren;
    }
}
