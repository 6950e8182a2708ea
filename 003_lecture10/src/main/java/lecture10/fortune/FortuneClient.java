package lecture10.fortune;

import java.io.IOException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

/**
 * Client for the fortune service. Each call builds a new request and a new ServiceClient, so calls
 * share no state.
 */
public class FortuneClient {

	private static final String DEFAULT_URL = "http://localhost:8080/axis2/services/fortune";
	
	/**
	 * Calls the service at the local default address.
	 */
	public static String getFortune() throws IOException {
		return getFortune(DEFAULT_URL);
	}
	
	/**
	 * The url is used both as the endpoint address and as the SOAP action. The request element has
	 * no children, and the fortune is the text of the response element.
	 */
	public static String getFortune(String url) throws IOException {
	
		// Cleaned up after the call, whether it succeeds or fails.
		ServiceClient client = null;
		try {
			
			// The namespace of the service.
			String targetNamespace = "http://www.cs.melsanor.se/kurser/5DV093/ws/fortune/";
			
			// The method we want to call.
			String methodName = "getFortune";
			
			// Create a new OM factory.
			OMFactory factory = OMAbstractFactory.getOMFactory();
			
			// Create a namespace using the targetNamespace for the
			// service.
			OMNamespace namespace = factory.createOMNamespace(
					targetNamespace, methodName);

			// Create the request element, this is the root element in
			// the XML representation of the SOAP message.
			OMElement request = factory.createOMElement("Request", namespace);
			
			// The options object holds additional information about the
			// service we are going to call.
			Options options = new Options();
			
			// Set the address to the server. 
			options.setTo(new EndpointReference(url));

			// Use http as the transport protocol.
			options.setTransportInProtocol("http");
			
			// Set the SOAP action to the address of the service.
			options.setAction(url);
			
			// Create a new service client.
			client = new ServiceClient();
			
			// Add options to the client.
			client.setOptions(options);

			// Send the request, receive the response.
			OMElement response = client.sendReceive(request);
			
			// The text of the response element is the return value.
			return response.getText();
			
		} catch (Exception e) {
			// IOExceptions are rethrown unchanged. Any other exception is replaced by a new, empty
			// IOException, so callers only ever have to handle IOException.
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			else {
				throw new IOException();
			}
		} finally {
			if (client != null) {
				client.cleanup();
			}
		}
	}
}
