package se.melsanor.cs.www.kurser._5dv093.ws.math;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMText;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

public class Client {

	private static final String DEFAULT_URL = "http://localhost:8080/axis2/services/math";
	
	/**
	 * Only "+" and "-" are accepted; any other symbol throws, which main catches before any
	 * request is built.
	 */
	private static String parseOperation(String operation) 
	{
		// map the operation symbol to the name of the corresponding
		// service method
		if (operation.equals("+"))
			return "add";
		else if (operation.equals("-"))
			return "subtract";
		else 
			throw new IllegalArgumentException();
	}
	
	private static String getRequestName(String method) 
	{
		// get the request name corresponding to this method
		if (method.equals("add"))
			return "AddRequest";
		else if  (method.equals("subtract"))
			return "SubtractRequest";
		else
			throw new IllegalArgumentException();
	}
	
	/**
	 * Serializes an element to XML text for display; any failure yields a placeholder string
	 * instead of an exception.
	 */
	private static String toString(OMElement element) {
		try {
			StringWriter writer = new StringWriter();
			XMLOutputFactory factory = XMLOutputFactory.newInstance();	
			element.serialize(factory.createXMLStreamWriter(writer));
			writer.flush();
			return writer.toString();
		} 
		catch (Exception e) {
			return "[unable to transform element to string]";
		}	
	}
	
	/**
	 * Usage:
	 * Client lhs operation rhs endpoint
	 * where lhs and rhs are integers, operation is one of +, -, and
	 * the endpoint is an optional URL to non-default service location 
	 * @param args command line parameters
	 */
	public static void main(String[] args) { 
		
		try {
			String service   = "http://www.university.example/courses/ws/math/";
			// Defaults give "1 + 2" when run without arguments; non-integer text throws
			// NumberFormatException, caught below.
			int lhs          = (args.length > 0) ? Integer.parseInt(args[0]) : 1;					
			String operation = (args.length > 1) ? args[1] : "+";
			int rhs          = (args.length > 2) ? Integer.parseInt(args[2]) : 2;
			String method    = parseOperation(operation);
			String url       = (args.length > 3) ? args[3] : DEFAULT_URL;
		
			// construct the request payload
			OMFactory factory     = OMAbstractFactory.getOMFactory();	
			// The prefix is the method name, so requests for add and subtract use different
			// prefixes over the same service URI.
			OMNamespace namespace = factory.createOMNamespace(service, method);
			
			// create request invoking the selected operation
			OMElement request = factory.createOMElement(
					getRequestName(method), namespace);
			
			// lhs must be added before rhs: the service reads operands by child position, not by
			// element name.
			OMElement lhsElement = factory.createOMElement("lhs", namespace);
			OMText lhsValue      = factory.createOMText(Integer.toString(lhs));
			lhsElement.addChild(lhsValue);
			request.addChild(lhsElement);
			
			OMElement rhsElement = factory.createOMElement("rhs", namespace);
			OMText rhsValue      = factory.createOMText(Integer.toString(rhs));
			rhsElement.addChild(rhsValue);
			request.addChild(rhsElement);
			
			// prepare service call
			Options options = new Options();			
			EndpointReference endpoint = new EndpointReference(url);
			options.setTo(endpoint);
			options.setTransportInProtocol("http");
			// The action is set to the endpoint URL itself rather than to a per-operation value.
			options.setAction(url);
			ServiceClient client = new ServiceClient();
			client.setOptions(options);
				
			// call the remote service
			OMElement response = client.sendReceive(request);
			// The service returns either the number or an error message as the element's text, so
			// both are printed as the result.
			String result  = response.getText();
			System.out.println(lhs + " " + operation + " " + rhs + 
					" = " + result);
		}
		catch (Exception e) {
			// Bad arguments and failed calls all end here; the stack trace is printed instead of a
			// result.
			e.printStackTrace();
		}			
	}
}
