// Stand-in for the machines that the cloud orchestrator commands: one in-memory cloud of nodes,
// servers and jobs, shared by every AdminService and UserService port. Its add methods, which
// fill the cloud, are for the example and the tests alone.
package com.extl.jade.admin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.extl.jade.user.Job;

public final class Cloud {

    private static final Map<String, Node> NODES = new LinkedHashMap<String, Node>();
    private static final Map<String, Server> SERVERS = new LinkedHashMap<String, Server>();
    private static final Map<String, Job> JOBS = new LinkedHashMap<String, Job>();

    private Cloud() {
    }

    public static synchronized void addNode(Node node) {
        NODES.put(node.getResourceUUID(), node);
    }

    public static synchronized void addServer(Server server) {
        SERVERS.put(server.getResourceUUID(), server);
    }

    public static synchronized Server getServer(String serverUUID) {
        return SERVERS.get(serverUUID);
    }

    static synchronized List<Object> getResources(ResourceType resourceType) {
        return new ArrayList<Object>(resourceType == ResourceType.NODE ? NODES.values() : SERVERS.values());
    }

    static synchronized Node getNode(String nodeUUID) {
        return NODES.get(nodeUUID);
    }

    /** A job for work that the cloud has just done. */
    static synchronized Job newJob() {
        Job job = new Job(UUID.randomUUID().toString());
        JOBS.put(job.getResourceUUID(), job);
        return job;
    }

    static synchronized Job getJob(String jobUUID) {
        return JOBS.get(jobUUID);
    }
}
