// Stand-in for the cloud orchestrator's SOAP admin API: a compute node that hosts servers.
package com.extl.jade.admin;

public class Node {

    private final String resourceUUID;
    private final String ipAddress;

    public Node(String resourceUUID, String ipAddress) {
        this.resourceUUID = resourceUUID;
        this.ipAddress = ipAddress;
    }

    public String getResourceUUID() {
        return resourceUUID;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
