/*
 * A host machine; it adds nothing to Machine's id, storage capacity and performance.
 */
package se.melsanor.cs.ds.causa.models;

public class PhysicalMachine extends Machine {

    public PhysicalMachine(int id, int storageCapacity, int storagePerformance) {
        super(id, storageCapacity, storagePerformance);
    }
}
