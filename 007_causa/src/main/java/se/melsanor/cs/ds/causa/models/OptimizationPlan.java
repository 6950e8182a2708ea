/*
 * Holds a fixed list of proposed placements, each pairing a virtual machine id with a physical
 * machine id. The array is cloned on the way in and on the way out, so changing a caller's array
 * does not change the plan.
 */
package se.melsanor.cs.ds.causa.models;

import java.util.Arrays;

/**
 * The placements that an algorithm proposes.
 */
public class OptimizationPlan {

    /**
     * A shared plan with no placements. The placement test compares against it with assertSame, so
     * an algorithm that places nothing must return this very instance.
     */
    public static final OptimizationPlan EMPTY = new OptimizationPlan();

    /**
     * One virtual machine placed on one physical machine.
     */
    public static class Placement {
        private final int virtualMachineId;
        private final int physicalMachineId;

        public Placement(int virtualMachineId, int physicalMachineId) {
            this.virtualMachineId = virtualMachineId;
            this.physicalMachineId = physicalMachineId;
        }

        public int getVirtualMachineId() {
            return virtualMachineId;
        }

        public int getPhysicalMachineId() {
            return physicalMachineId;
        }

        @Override
        public String toString() {
            return "VM " + virtualMachineId + " -> PM " + physicalMachineId;
        }
    }

    private final Placement[] placements;

    public OptimizationPlan(Placement... placements) {
        this.placements = placements.clone();
    }

    public Placement[] getPlacements() {
        return placements.clone();
    }

    @Override
    public String toString() {
        return Arrays.toString(placements);
    }
}
