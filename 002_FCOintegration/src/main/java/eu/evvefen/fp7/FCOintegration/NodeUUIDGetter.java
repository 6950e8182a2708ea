package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.ExtilityException;
import com.extl.jade.admin.ListResult;
import com.extl.jade.admin.Node;
import com.extl.jade.admin.ResourceType;

/**
 * Finds the UUID of a node from its IP address.
 */
public class NodeUUIDGetter {

    /** The UUID found by the last call, or null when no node has that IP. */
    public String NodeUUID;

    public void nodeUUIDGetter(String nodeIP) throws ExtilityException {
        ListResult listResult = FCOVMstatus.listResources(ResourceType.NODE, "ipAddress", nodeIP);
        NodeUUID = listResult.getList().isEmpty() ? null : ((Node) listResult.getList().get(0)).getResourceUUID();
    }
}
