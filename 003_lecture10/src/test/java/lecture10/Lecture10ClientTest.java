/*
 * Runs FortuneClient and MathClient against the services hosted by the Axis2Server rule. A last
 * test points MathClient at a local HTTP server that replies with a SOAP body that is not a
 * number.
 */
package lecture10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.ClassRule;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lecture10.fortune.FortuneClient;
import lecture10.math.MathClient;
import se.melsanor.cs.www.kurser._5dv093.ws.Axis2Server;
import se.melsanor.cs.www.kurser._5dv093.ws.fortune.FortuneServiceTest;

public class Lecture10ClientTest {
    @ClassRule
    public static final Axis2Server SERVER = new Axis2Server();

    @Test
    public void fortuneComesFromTheHostedSkeleton() throws IOException {
        // FortuneServiceTest.isFortune decides whether the text is a fortune, so this test and the
        // service's own test share that check.
        assertTrue(FortuneServiceTest.isFortune(FortuneClient.getFortune()));
    }

    @Test
    public void addAndSubtractNegativeOperands() throws IOException {
        // -3 + 5 = 2, -3 - 5 = -8 and -3 - (-5) = 2, so negative operands must survive the round
        // trip with their sign.
        assertEquals(2, MathClient.add(-3, 5));
        assertEquals(-8, MathClient.subtract(-3, 5));
        assertEquals(2, MathClient.subtract(-3, -5));
    }

    @Test(expected = IOException.class)
    public void anAnswerThatIsNotANumberFails() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply is a well-formed SOAP envelope whose AddResponse holds "seven" instead of
            // a number.
            byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soapenv:Body><AddResponse>seven</AddResponse></soapenv:Body></soapenv:Envelope>").getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            // The body length is known in advance, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // This overload takes the endpoint URL, so the call goes to the local server instead
            // of the hosted service.
            MathClient.add(3, 4, "http://127.0.0.1:" + server.getAddress().getPort() + "/math");
        } finally {
            // stop(0) closes the server at once, even when the expected IOException is on its way
            // out.
            server.stop(0);
        }
    }
}
