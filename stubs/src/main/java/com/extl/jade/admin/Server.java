// Stand-in for the cloud orchestrator's SOAP admin API: a virtual server of the in-memory Cloud.
package com.extl.jade.admin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.extl.jade.user.ServerStatus;

public class Server {

    private final String resourceUUID;
    private final List<ResourceKey> resourceKey;
    private volatile String nodeUUID;
    private volatile ServerStatus status;

    public Server(String resourceUUID, String nodeUUID, ServerStatus status, ResourceKey... keys) {
        this.resourceUUID = resourceUUID;
        this.nodeUUID = nodeUUID;
        this.status = status;
        this.resourceKey = new ArrayList<ResourceKey>(Arrays.asList(keys));
    }

    public String getResourceUUID() {
        return resourceUUID;
    }

    public List<ResourceKey> getResourceKey() {
        return resourceKey;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    void setNodeUUID(String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public ServerStatus getStatus() {
        return status;
    }

    void setStatus(ServerStatus status) {
        this.status = status;
    }
}
