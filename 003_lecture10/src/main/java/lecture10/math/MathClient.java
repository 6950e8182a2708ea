package lecture10.math;

import java.io.IOException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

/**
 * Client for the math service. add and subtract build the same request shape. They differ only in
 * the root element name and in the method name, which is used as the namespace prefix.
 */
public class MathClient {

	private static final String DEFAULT_URL = "http://localhost:8080/axis2/services/math";
	
	public static int add(int lhs, int rhs) throws IOException {
		return add(lhs, rhs, DEFAULT_URL);
	}
	
	/**
	 * Both operands are sent as decimal text in lhs and rhs children of AddRequest. For example,
	 * add(-3, 5) sends "-3" and "5". The response text is parsed back to an int, so the result is
	 * whatever the server returns.
	 */
	public static int add(int lhs, int rhs, String url) throws IOException {
	
		// Cleaned up after the call, whether it succeeds or fails.
		ServiceClient client = null;
		try {
			
			// The namespace of the service.
			String targetNamespace = "http://www.cs.melsanor.se/kurser/5DV093/ws/math/";
			
			// The method we want to call.
			String methodName = "add";
			
			// Create a new OM factory.
			OMFactory factory = OMAbstractFactory.getOMFactory();
			
			// Create a namespace using the targetNamespace for the
			// service.
			OMNamespace namespace = factory.createOMNamespace(
					targetNamespace, methodName);
			
			// Create the request element, this is the root element in
			// the XML representation of the SOAP message.
			OMElement request = factory.createOMElement("AddRequest", namespace);
	
			// Create the elements that represents the parameters of the method.
			{
				// Create a new element named "lhs". Use the same namespace
				// as the request element.
				OMElement element = factory.createOMElement("lhs", namespace);
	
				// Add the parameter that is to be used when calling
				// the service.
				element.addChild(factory.createOMText(Integer.toString(lhs)));
				
				// Append the element to the request.
				request.addChild(element);
			}
	
			// Repeat for another parameter.
			{
				// rhs is appended after lhs, so the request always lists lhs first.
				OMElement element = factory.createOMElement("rhs", namespace);
	
				// Add the parameter that is to be used when calling
				// the service.
				element.addChild(factory.createOMText(Integer.toString(rhs)));
				
				// Append the element to the request.
				request.addChild(element);
			}
	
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
			
			// The text of the response element is the return value; parse it to an int.
			return Integer.parseInt(response.getText());
			
		} catch (Exception e) {
			// IOExceptions pass through unchanged. Any other failure becomes a new, empty
			// IOException. That includes a NumberFormatException when the response text is not an
			// integer, such as "" or "8.0".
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

	public static int subtract(int lhs, int rhs) throws IOException {
		return subtract(lhs, rhs, DEFAULT_URL);
	}
	
	/**
	 * Builds the same request as add, under SubtractRequest with the prefix "subtract". The
	 * operands are told apart by the element names lhs and rhs, so swapping the arguments changes
	 * the request.
	 */
	public static int subtract(int lhs, int rhs, String url) throws IOException {
	
		// Cleaned up after the call, whether it succeeds or fails.
		ServiceClient client = null;
		try {
			
			// The namespace of the service.
			String targetNamespace = "http://www.cs.melsanor.se/kurser/5DV093/ws/math/";
			
			// The method we want to call.
			String methodName = "subtract";
			
			// Create a new OM factory.
			OMFactory factory = OMAbstractFactory.getOMFactory();
			
			// Create a namespace using the targetNamespace for the
			// service.
			OMNamespace namespace = factory.createOMNamespace(
					targetNamespace, methodName);
			
			// Create the request element, this is the root element in
			// the XML representation of the SOAP message.
			OMElement request = factory.createOMElement("SubtractRequest", namespace);
	
			// Create the elements that represents the parameters of the method.
			{
				// Create a new element named "lhs". Use the same namespace
				// as the request element.
				OMElement element = factory.createOMElement("lhs", namespace);
	
				// Add the parameter that is to be used when calling
				// the service.
				element.addChild(factory.createOMText(Integer.toString(lhs)));
				
				// Append the element to the request.
				request.addChild(element);
			}
	
			// Repeat for another parameter.
			{
				OMElement element = factory.createOMElement("rhs", namespace);
	
				// Add the parameter that is to be used when calling
				// the service.
				element.addChild(factory.createOMText(Integer.toString(rhs)));
				
				// Append the element to the request.
				request.addChild(element);
			}
	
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
			
			// The text of the response element is the return value; parse it to an int.
			return Integer.parseInt(response.getText());
			
		} catch (Exception e) {
			// As in add, callers only ever see IOException, whether the failure comes from the
			// transport or from parsing the reply.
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
