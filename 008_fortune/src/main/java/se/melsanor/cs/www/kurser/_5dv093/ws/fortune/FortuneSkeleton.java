/*
 * Answers each fortune request without reading the request element: getFortune picks one of five
 * fixed sayings at random and returns it as the text of a Response element whose namespace uses
 * the service URI with the method name as prefix.
 */
package se.melsanor.cs.www.kurser._5dv093.ws.fortune;

import java.util.Random;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

// Fortune cookie skeleton for Axis2

// Returns a random fortune from the getFortune method
public class  FortuneSkeleton
{
    public OMElement getFortune(OMElement request)
    {
        String service = "http://www.cs.melsanor.se/kurser/5DV093/ws/fortune/";
        String method = "getFortune";
        
        String[] fortunes = 
        {
	        "That wasn't chicken",
	        "Never wear your best pants when you go to fight for freedom",
	        "Help, I'm being held prisoner in a Chineese bakery",
	        "About time I got out of that cookie",
	        "You will receive a fortune cookie"
        };
        
        Random random = new Random();
        // nextInt(fortunes.length) yields 0 to 4 here, so every pick is a valid index.
        String fortune = fortunes[random.nextInt(fortunes.length)];
        
        OMFactory factory = OMAbstractFactory.getOMFactory();
        OMNamespace namespace = factory.createOMNamespace(service, method);
        OMElement response = factory.createOMElement("Response", namespace);
        // The fortune is the element's only text child, which a caller can read with getText.
        response.addChild(factory.createOMText(fortune));
        
        return response;
    }
}
