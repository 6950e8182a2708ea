/*
 * Tests the math Client against the Axis2 server that the class rule starts and stops, and calls
 * MathSkeleton directly with a request built by hand.
 */
package se.melsanor.cs.www.kurser._5dv093.ws.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.junit.ClassRule;
import org.junit.Test;

import se.melsanor.cs.www.kurser._5dv093.ws.Axis2Server;

public class MathServiceTest {
    @ClassRule
    public static final Axis2Server SERVER = new Axis2Server();

    @Test
    public void clientPrintsTheHostedSumAndDifference() {
        assertTrue(Axis2Server.run(() -> Client.main(new String[] {"3", "+", "4"})).contains("3 + 4 = 7"));
        // The negative operand is passed as its own argument; 10 minus -4 gives 14.
        assertTrue(Axis2Server.run(() -> Client.main(new String[] {"10", "-", "-4"})).contains("10 - -4 = 14"));
    }

    @Test
    public void clientRejectsAnUnknownOperatorBeforeSending() {
        // The fourth argument points the client away from the local server, so the call could not
        // succeed anyway.
        String printed = Axis2Server.run(() -> Client.main(new String[] {"3", "*", "4", "http://127.0.0.1:9/none"}));

        assertTrue(printed.contains("IllegalArgumentException"));
        // The printed IllegalArgumentException, with no AxisFault, shows that the operator was
        // refused before any request went out.
        assertFalse(printed.contains("AxisFault"));
    }

    @Test
    public void skeletonAnswersAnErrorTextForAnOperandThatIsNotANumber() {
        OMFactory factory = OMAbstractFactory.getOMFactory();
        // Builds an AddRequest element with lhs and rhs children and no namespace, where lhs is a
        // word rather than a number.
        OMElement request = factory.createOMElement("AddRequest", null);
        factory.createOMElement("lhs", null, request).setText("three");
        factory.createOMElement("rhs", null, request).setText("4");

        // For that operand the skeleton answers with an error text instead of throwing.
        assertEquals("interal service error", new MathSkeleton().add(request).getText());
    }
}
