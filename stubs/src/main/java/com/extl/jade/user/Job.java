// Stand-in for the cloud orchestrator's SOAP user API: a job the cloud carries out.
package com.extl.jade.user;

public class Job {

    private final String resourceUUID;

    public Job(String resourceUUID) {
        this.resourceUUID = resourceUUID;
    }

    public String getResourceUUID() {
        return resourceUUID;
    }
}
