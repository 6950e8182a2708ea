// Stand-in for the cloud orchestrator's SOAP ports: a BindingProvider whose calls work on the
// in-memory Cloud instead of going to the endpoint in its request context.
package com.extl.jade.admin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

import com.extl.jade.user.Job;
import com.extl.jade.user.ResourceMetadata;
import com.extl.jade.user.ServerStatus;
import com.extl.jade.user.UserService;

public class CloudPort implements AdminService, UserService, BindingProvider {

    private final Map<String, Object> requestContext = new HashMap<String, Object>();
    private final Map<String, Object> responseContext = new HashMap<String, Object>();

    @Override
    public ListResult listResources(SearchFilter searchFilter, QueryLimit queryLimit, ResourceType resourceType) {
        ListResult result = new ListResult();
        for (Object resource : Cloud.getResources(resourceType)) {
            if (queryLimit.getMaxRecords() > 0 && result.getList().size() >= queryLimit.getMaxRecords()) {
                break;
            }
            if (matches(resource, searchFilter)) {
                result.getList().add(resource);
            }
        }
        return result;
    }

    private static boolean matches(Object resource, SearchFilter searchFilter) {
        for (FilterCondition condition : searchFilter.getFilterConditions()) {
            if (condition.getCondition() == Condition.IS_EQUAL_TO
                    && !condition.getValue().contains(field(resource, condition.getField()))) {
                return false;
            }
        }
        return true;
    }

    private static String field(Object resource, String field) {
        if (resource instanceof Node) {
            Node node = (Node) resource;
            return "ipAddress".equals(field) ? node.getIpAddress() : "resourceUUID".equals(field) ? node.getResourceUUID() : null;
        }
        Server server = (Server) resource;
        return "nodeUUID".equals(field) ? server.getNodeUUID() : "resourceUUID".equals(field) ? server.getResourceUUID() : null;
    }

    private static Server server(String serverUUID) throws ExtilityException {
        Server server = Cloud.getServer(serverUUID);
        if (server == null) {
            throw new ExtilityException("unknown server: " + serverUUID);
        }
        return server;
    }

    @Override
    public Job migrateServer(String serverUUID, String nodeUUID, XMLGregorianCalendar when) throws ExtilityException {
        Server server = server(serverUUID);
        if (Cloud.getNode(nodeUUID) == null) {
            throw new ExtilityException("unknown node: " + nodeUUID);
        }
        server.setNodeUUID(nodeUUID);
        return Cloud.newJob();
    }

    @Override
    public Job changeServerStatus(String serverUUID, ServerStatus newStatus, boolean safe, ResourceMetadata resourceMetadata, XMLGregorianCalendar when) throws ExtilityException {
        server(serverUUID).setStatus(newStatus);
        return Cloud.newJob();
    }

    /** Jobs are done when they are made, so this returns at once. */
    @Override
    public Job waitForJob(String jobUUID, boolean fullObject) throws ExtilityException {
        Job job = Cloud.getJob(jobUUID);
        if (job == null) {
            throw new ExtilityException("unknown job: " + jobUUID);
        }
        return job;
    }

    /** A sign-in stand-in: any credentials get a fresh token. */
    @Override
    public String getAuthenticationToken(boolean automaticallyRenew) {
        return UUID.randomUUID().toString();
    }

    @Override
    public Map<String, Object> getRequestContext() {
        return requestContext;
    }

    @Override
    public Map<String, Object> getResponseContext() {
        return responseContext;
    }

    @Override
    public Binding getBinding() {
        // Gives null in this stub, unlike a JAX-WS port proxy, which returns the Binding it sends
        // requests through.
        return null;
    }

    @Override
    public EndpointReference getEndpointReference() {
        // Null here, whereas a JAX-WS proxy returns a reference to its endpoint.
        return null;
    }

    @Override
    public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
        // Null for any requested type, whereas a JAX-WS proxy returns a reference of that type or
        // throws for a type it does not support.
        return null;
    }
}
