package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.Cloud;
import com.extl.jade.admin.Node;
import com.extl.jade.admin.ResourceKey;
import com.extl.jade.admin.Server;
import com.extl.jade.user.ServerStatus;

/**
 * Plays the part of the program that loads this part, against the stand-in cloud of stubs/: fills
 * it with two nodes and three servers, then reads keys, stops, starts and migrates a server.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        Cloud.addNode(new Node("node-a", "127.0.0.1"));
        Cloud.addNode(new Node("node-b", "127.0.0.2"));
        // ReadKeys names the server with the empty UUID.
        Cloud.addServer(new Server("", "node-a", ServerStatus.RUNNING,
                new ResourceKey("role", "USER_KEY", "database", 10), new ResourceKey("tier", "USER_KEY", "gold", 5)));
        Cloud.addServer(new Server("vm-web", "node-a", ServerStatus.RUNNING, new ResourceKey("role", "USER_KEY", "web", 1)));
        Cloud.addServer(new Server("vm-batch", "node-a", ServerStatus.RUNNING));

        System.out.println("ReadKeys:");
        ReadKeys.main(new String[0]);

        changeVMstate changer = new changeVMstate();
        changer.startVmState(new String[] { "vm-web", "stop" });
        System.out.println("after stop:  vm-web is " + Cloud.getServer("vm-web").getStatus());
        changer.startVmState(new String[] { "vm-web", "start" });
        System.out.println("after start: vm-web is " + Cloud.getServer("vm-web").getStatus());

        System.out.println("migrate vm-batch to 127.0.0.2: " + new migrateVM().migrateServer("vm-batch", "127.0.0.2"));
        System.out.println("vm-batch is on " + Cloud.getServer("vm-batch").getNodeUUID());
        System.out.println("migrate vm-batch to 127.0.0.9: " + new migrateVM().migrateServer("vm-batch", "127.0.0.9"));
    }
}
