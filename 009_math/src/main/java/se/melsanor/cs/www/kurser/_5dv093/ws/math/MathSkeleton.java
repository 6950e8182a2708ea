package se.melsanor.cs.www.kurser._5dv093.ws.math;

import java.util.Iterator;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

/**
 * Each operation answers in the same namespace URI the client uses, with the method name as
 * prefix.
 */
public class MathSkeleton {
    
    /**
     * Adds two integers read from the first two child elements of the
     * request. Returns the sum as the text of an AddResponse element, or an
     * error message if the request could not be read.
     * 
     * @param addRequest
     * @return AddResponse
     */
     public OMElement add(OMElement addRequest)
     {
    	 String service    = "http://www.university.example/courses/ws/math/";
    	 String method     = "add"; 	 
    	 OMFactory factory     = OMAbstractFactory.getOMFactory();	
		 OMNamespace namespace = factory.createOMNamespace(service, method);
		 String result = "";
    	 
    	 try { 
 			// Operands are taken by position and their names are ignored; fewer than two children
 			// throws NoSuchElementException, and extra children are ignored.
 			Iterator<OMElement> elementIterator = addRequest.getChildElements();
 			OMElement lhsElement = elementIterator.next();
 			OMElement rhsElement = elementIterator.next();
 			int lhs = Integer.parseInt(lhsElement.getText());
 			int rhs = Integer.parseInt(rhsElement.getText());
 			// int addition wraps on overflow: 2147483647 + 1 gives -2147483648.
 			result  = Integer.toString(lhs + rhs);	
    	 }
    	 catch (Exception e) {
    		 // Failures go back as ordinary response text, not a SOAP fault, so callers receive
    		 // this string where a number is expected.
    		 result = "interal service error";
    	 }
    	 
    	 // Create response
		 OMElement response = factory.createOMElement("AddResponse", namespace);
	     response.addChild(factory.createOMText(result));
	     return response;
     }
    
    /**
     * Subtracts two integers read from the first two child elements of the
     * request. Returns the difference as the text of a SubtractResponse
     * element, or an error message if the request could not be read.
     * 
     * @param subtractRequest
     * @return SubtractResponse
     */
     public OMElement subtract(OMElement subtractRequest)
     {
    	 String service    = "http://www.university.example/courses/ws/math/";
    	 String method     = "subtract"; 	 
    	 OMFactory factory     = OMAbstractFactory.getOMFactory();	
		 OMNamespace namespace = factory.createOMNamespace(service, method);
		 String result = "";
    	 
    	 try { 
 			Iterator<OMElement> elementIterator = subtractRequest.getChildElements();
 			OMElement lhsElement = elementIterator.next();
 			OMElement rhsElement = elementIterator.next();
 			int lhs = Integer.parseInt(lhsElement.getText());
 			int rhs = Integer.parseInt(rhsElement.getText());
 			// Subtraction also wraps: -2147483648 - 1 gives 2147483647.
 			result  = Integer.toString(lhs - rhs);	
    	 }
    	 catch (Exception e) {
    		 result = "interal service error";
    	 }
    	 
    	 // Create response
		 OMElement response = factory.createOMElement("SubtractResponse", namespace);
	     response.addChild(factory.createOMText(result));
	     return response;
     }
}
