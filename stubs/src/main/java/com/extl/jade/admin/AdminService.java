// Stand-in for the cloud orchestrator's SOAP admin API: the admin port type.
package com.extl.jade.admin;

import javax.xml.datatype.XMLGregorianCalendar;

import com.extl.jade.user.Job;

public interface AdminService {

    ListResult listResources(SearchFilter searchFilter, QueryLimit queryLimit, ResourceType resourceType) throws ExtilityException;

    Job migrateServer(String serverUUID, String nodeUUID, XMLGregorianCalendar when) throws ExtilityException;
}
