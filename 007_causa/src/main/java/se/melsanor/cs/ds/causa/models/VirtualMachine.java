/*
 * A guest machine; it adds nothing to Machine's id, storage capacity and performance.
 */
package se.melsanor.cs.ds.causa.models;

public class VirtualMachine extends Machine {

    public VirtualMachine(int id, int storageCapacity, int storagePerformance) {
        super(id, storageCapacity, storagePerformance);
    }
}
