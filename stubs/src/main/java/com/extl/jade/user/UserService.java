// Stand-in for the cloud orchestrator's SOAP user API: the user port type.
package com.extl.jade.user;

import javax.xml.datatype.XMLGregorianCalendar;

import com.extl.jade.admin.ExtilityException;

public interface UserService {

    Job changeServerStatus(String serverUUID, ServerStatus newStatus, boolean safe, ResourceMetadata resourceMetadata, XMLGregorianCalendar when) throws ExtilityException;

    Job waitForJob(String jobUUID, boolean fullObject) throws ExtilityException;

    String getAuthenticationToken(boolean automaticallyRenew) throws ExtilityException;
}
