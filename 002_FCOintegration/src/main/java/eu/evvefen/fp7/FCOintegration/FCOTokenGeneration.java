package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.ExtilityException;
import com.extl.jade.user.UserAPI;
import com.extl.jade.user.UserService;

import eu.cactosfp7.fcosession.FCOSessionServiceImpl;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

/**
 * Gets an authentication token with the session's credentials, for calls that then sign in with
 * the token alone.
 */
public class FCOTokenGeneration {

    public String tokenID;

    public void tokenGenerator(String serverUUID) throws ExtilityException {
        // {endpoint, user email address, password, customer UUID}
        String[] values = FCOSessionServiceImpl.INSTANCE.createSession();

        UserAPI api = new UserAPI(null, new QName("http://extility.flexiant.net", "UserAPI"));
        UserService service = api.getUserServicePort();
        BindingProvider portBP = (BindingProvider) service;
        portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, values[0]);
        //The username has the form <user email address>/<customer uuid>
        portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, values[1] + "/" + values[3]);
        portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, values[2]);

        tokenID = service.getAuthenticationToken(true);
    }
}
