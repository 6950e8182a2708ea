package se.melsanor.cs.www.kurser._5dv093.ws.fortune;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

// Fortune cookie client using Axis2 and client service API

// Connects to the fortune web service using the Axis2 client service API
// and displays the response from the service to the user.
// Server URL can be provided in two ways:
//   1. As a command-line argument
//   2. Default value, see below
public class  Client
{
    private static final String DEFAULT_URL = "http://localhost:8080/axis2/services/fortune";
    
    public static void main(String[] args)
    {
        try
        {
            String service = "http://www.cs.melsanor.se/kurser/5DV093/ws/fortune/";
            String method = "getFortune";
            // The first argument, if present, overrides the default endpoint. Any further
            // arguments are ignored.
            String url = args.length > 0 ? args[0] : DEFAULT_URL;
            
            OMFactory factory = OMAbstractFactory.getOMFactory();
            // The URI must equal the one the skeleton uses. The method name serves only as the
            // namespace prefix.
            OMNamespace namespace = factory.createOMNamespace(service, method);
            OMElement request = factory.createOMElement("Request", namespace);
            
            Options options = new Options();
            options.setTo(new EndpointReference(url));
            options.setTransportInProtocol("http");
            options.setAction(url);
            
            ServiceClient client = new ServiceClient();
            client.setOptions(options);
            
            OMElement response = client.sendReceive(request);
            // The fortune is the text content of the response element, which the skeleton fills
            // with a single text node.
            String fortune = response.getText();
            System.out.println("Confucius say '" + fortune + "'");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
