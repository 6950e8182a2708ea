package se.melsanor.cs.www.kurser._5dv093.ws;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.junit.rules.ExternalResource;

/**
 * The README's Axis2 server on localhost:8080, hosting the services of axis2-repository, for the
 * time of one test class.
 */
public class Axis2Server extends ExternalResource {
    private SimpleHTTPServer server;

    @Override
    protected void before() throws Throwable {
        server = new SimpleHTTPServer(
                ConfigurationContextFactory.createConfigurationContextFromFileSystem("axis2-repository", null), 8080);
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * What a main prints on standard output and standard error.
     */
    public static String run(Runnable main) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(bytes, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            main.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }
}
