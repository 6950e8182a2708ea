package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.ExtilityException;
import com.extl.jade.user.UserAPI;
import com.extl.jade.user.UserService;

import javax.xml.namespace.QName;

/**
 * Gets an authentication token with the session's credentials, for calls that then sign in with
 * the token alone.
 */
public class FCOTokenGeneration {

    public String tokenID;

    public void tokenGenerator(String serverUUID) throws ExtilityException {
        UserAPI api = new UserAPI(null, new QName("http://extility.flexiant.net", "UserAPI"));
        UserService service = api.getUserServicePort();
        FCOVMstatus.signIn(service);

        tokenID = service.getAuthenticationToken(true);
    }
}
