// Stand-in for the cloud orchestrator's SOAP admin API: the service whose port talks to the
// in-memory Cloud instead of a remote endpoint. The WSDL location may be null.
package com.extl.jade.admin;

import java.net.URL;

import javax.xml.namespace.QName;

public class AdminAPI {

    public AdminAPI(URL wsdlLocation, QName serviceName) {
    }

    public AdminService getAdminServicePort() {
        return new CloudPort();
    }
}
