/*
 * Scores a host only by its storage performance, ignoring the virtual machines passed in, so the
 * best-fit search prefers the fastest-storage host that fits.
 */
package se.melsanor.cs.ds.causa.functions.cost.local;

import se.melsanor.cs.ds.causa.models.PhysicalMachine;
import se.melsanor.cs.ds.causa.models.VirtualMachine;

public class MolproPlacementLocalCostFunction implements LocalCostFunction {

    /**
     * Shared instance, since the constructor is private.
     */
    public static final MolproPlacementLocalCostFunction SINGLETON = new MolproPlacementLocalCostFunction();

    private MolproPlacementLocalCostFunction() {
    }

    @Override
    public double getCost(PhysicalMachine physicalMachine, VirtualMachine[] virtualMachines) {
        // negated so that higher storage performance gives a lower cost
        return -1.0 * physicalMachine.getStoragePerformance();
    }
}
