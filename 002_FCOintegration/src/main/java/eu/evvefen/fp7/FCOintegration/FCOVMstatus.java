package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.AdminAPI;
import com.extl.jade.admin.AdminService;
import com.extl.jade.admin.Condition;
import com.extl.jade.admin.ExtilityException;
import com.extl.jade.admin.FilterCondition;
import com.extl.jade.admin.ListResult;
import com.extl.jade.admin.QueryLimit;
import com.extl.jade.admin.ResourceType;
import com.extl.jade.admin.SearchFilter;
import com.extl.jade.admin.Server;

import eu.cactosfp7.fcosession.FCOSessionServiceImpl;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

/**
 * Reads the status of a server through the admin API.
 */
public class FCOVMstatus {

    /**
     * The server's status text, e.g. "RUNNING".
     */
    public String vmstatuschecker(String serverUUID) throws ExtilityException {
        ListResult listResult = listResources(ResourceType.SERVER, "resourceUUID", serverUUID);
        if (listResult.getList().isEmpty()) {
            throw new ExtilityException("no server " + serverUUID);
        }
        return ((Server) listResult.getList().get(0)).getStatus().name();
    }

    /**
     * Lists the resources of one type whose field equals the value, signed in with the session's
     * credentials.
     */
    static ListResult listResources(ResourceType type, String field, String value) throws ExtilityException {
        AdminAPI api = new AdminAPI(null, new QName("http://extility.flexiant.net", "AdminAPI"));
        AdminService service = api.getAdminServicePort();
        signIn(service);

        SearchFilter searchFilter = new SearchFilter();
        FilterCondition filterCondition = new FilterCondition();
        filterCondition.setCondition(Condition.IS_EQUAL_TO);
        filterCondition.setField(field);
        filterCondition.getValue().add(value);
        searchFilter.getFilterConditions().add(filterCondition);

        QueryLimit queryLimit = new QueryLimit();
        queryLimit.setMaxRecords(1);
        return service.listResources(searchFilter, queryLimit, type);
    }

    /**
     * Puts the session's endpoint and credentials into the port's request context.
     */
    static void signIn(Object port) {
        // {endpoint, user email address, password, customer UUID}
        String[] values = FCOSessionServiceImpl.INSTANCE.createSession();

        BindingProvider portBP = (BindingProvider) port;
        portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, values[0]);
        //The username has the form <user email address>/<customer uuid>
        portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, values[1] + "/" + values[3]);
        portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, values[2]);
    }
}
