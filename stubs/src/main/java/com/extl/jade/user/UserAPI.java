// Stand-in for the cloud orchestrator's SOAP user API: the service whose port talks to the
// in-memory Cloud instead of a remote endpoint. The WSDL location may be null.
package com.extl.jade.user;

import java.net.URL;

import javax.xml.namespace.QName;

import com.extl.jade.admin.CloudPort;

public class UserAPI {

    public UserAPI(URL wsdlLocation, QName serviceName) {
    }

    public UserService getUserServicePort() {
        return new CloudPort();
    }
}
