package se.melsanor.cs.ds.causa.functions.cost.local;

import se.melsanor.cs.ds.causa.models.PhysicalMachine;
import se.melsanor.cs.ds.causa.models.VirtualMachine;

/**
 * The cost of running the given virtual machines on one physical machine; lower is better.
 */
public interface LocalCostFunction {

    double getCost(PhysicalMachine physicalMachine, VirtualMachine[] virtualMachines);
}
