/*
 * Fills Cloud once with two nodes and four servers, then drives changeVMstate, FCOVMstatus,
 * migrateVM and ReadKeys. It checks their effects by reading servers back with Cloud.getServer or
 * by capturing standard output. Every test shares the same static Cloud, so each test works on its
 * own server so that the tests cannot disturb one another.
 */
package eu.evvefen.fp7.FCOintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.extl.jade.admin.Cloud;
import com.extl.jade.admin.Node;
import com.extl.jade.admin.ResourceKey;
import com.extl.jade.admin.Server;
import com.extl.jade.user.ServerStatus;

import eu.cactosfp7.optimisationplan.ExecutionStatus;

/**
 * Against the stand-in cloud of stubs/.
 */
public class FCOintegrationTest {

    @BeforeClass
    public static void fillCloud() {
        Cloud.addNode(new Node("node-1", "127.0.0.1"));
        Cloud.addNode(new Node("node-2", "127.0.0.2"));
        // This is the server whose keys ReadKeys prints, as
        // readKeysPrintsTheKeysOfTheNamedServerOnly shows; its key fields come out tab-separated.
        Cloud.addServer(new Server("", "node-1", ServerStatus.RUNNING, new ResourceKey("named", "USER_KEY", "yes", 3)));
        Cloud.addServer(new Server("other", "node-1", ServerStatus.RUNNING, new ResourceKey("unnamed", "USER_KEY", "no", 4)));
        Cloud.addServer(new Server("mover", "node-1", ServerStatus.RUNNING));
        // This server starts STOPPED, so a migration of it cannot end with the server running.
        Cloud.addServer(new Server("halted", "node-1", ServerStatus.STOPPED));
    }

    @Test
    public void stopThenStartChangesTheStatus() throws Exception {
        // The arguments are the server's UUID followed by the action word.
        new changeVMstate().startVmState(new String[] { "other", "stop" });
        assertEquals(ServerStatus.STOPPED, Cloud.getServer("other").getStatus());
        // vmstatuschecker returns the status enum's name, so it must agree with what Cloud holds.
        assertEquals("STOPPED", new FCOVMstatus().vmstatuschecker("other"));

        // Starting the server again leaves "other" RUNNING for any later test.
        new changeVMstate().startVmState(new String[] { "other", "start" });
        assertEquals(ServerStatus.RUNNING, Cloud.getServer("other").getStatus());
    }

    @Test
    public void migratesToAKnownNodeOnly() throws Exception {
        assertEquals(ExecutionStatus.COMPLETED_FAILED, new migrateVM().migrateServer("mover", "127.0.0.9"));
        assertEquals("node-1", Cloud.getServer("mover").getNodeUUID());

        assertEquals(ExecutionStatus.COMPLETED_SUCCESSFUL, new migrateVM().migrateServer("mover", "127.0.0.2"));
        assertEquals("node-2", Cloud.getServer("mover").getNodeUUID());
    }

    /**
     * The timeout makes a migration that keeps waiting for a server that never runs fail the test
     * instead of hanging the build.
     */
    @Test(timeout = 30000)
    public void aMigrationThatDoesNotEndRunningFails() throws Exception {
        assertEquals(ExecutionStatus.COMPLETED_FAILED, new migrateVM().migrateServer("halted", "127.0.0.2"));
    }

    @Test
    public void readKeysPrintsTheKeysOfTheNamedServerOnly() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so everything ReadKeys prints reaches the byte buffer before it is
        // read.
        System.setOut(new PrintStream(bytes, true));
        try {
            ReadKeys.main(new String[0]);
        } finally {
            // The finally block puts the real System.out back even when ReadKeys throws.
            System.setOut(out);
        }
        String printed = bytes.toString();

        assertTrue(printed, printed.contains("named\tUSER_KEY\tyes\t3"));
        // The other server's key must not appear, which proves that ReadKeys reads only one
        // server.
        assertFalse(printed, printed.contains("unnamed"));
    }
}
