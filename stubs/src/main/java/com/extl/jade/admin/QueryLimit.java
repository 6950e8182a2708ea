// Stand-in for the cloud orchestrator's SOAP admin API: how many resources a listing returns.
package com.extl.jade.admin;

public class QueryLimit {

    private int maxRecords;

    public int getMaxRecords() {
        return maxRecords;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    /** Listed resources are whole objects here, so there are no children to load apart. */
    public void setLoadChildren(boolean loadChildren) {
    }
}
