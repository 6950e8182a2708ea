/*
 * Places a single unplaced virtual machine chosen by the selector onto the physical machine with
 * the lowest cost among hosts that pass canHost, have enough free storage capacity and meet the
 * virtual machine's storage performance. Free capacity is the host's storage capacity minus that
 * of the virtual machines already on it in the given configuration. An empty plan comes back when
 * nothing is unplaced or no host qualifies.
 */
package se.melsanor.cs.ds.causa.algorithms;

import se.melsanor.cs.ds.causa.functions.cost.local.LocalCostFunction;
import se.melsanor.cs.ds.causa.models.DataCenter;
import se.melsanor.cs.ds.causa.models.Machine;
import se.melsanor.cs.ds.causa.models.OptimizationPlan;
import se.melsanor.cs.ds.causa.models.PhysicalMachine;
import se.melsanor.cs.ds.causa.models.VirtualMachine;
import se.melsanor.cs.ds.causa.util.Util;

public class MolproBestFitPlacement implements PlacementAlgorithm {

    private final Machine.Selector selector;
    private final LocalCostFunction costFunction;

    public MolproBestFitPlacement(Machine.Selector selector, LocalCostFunction costFunction) {
        this.selector = selector;
        this.costFunction = costFunction;
    }

    @Override
    public OptimizationPlan getOptimizationPlan(DataCenter datacenter, DataCenter.Configuration configuration) {
        PhysicalMachine[] pms = datacenter.getPhysicalMachines();

        VirtualMachine[] vms = datacenter.getUnplacedVirtualMachines(configuration);
        if (vms.length < 1)
            return OptimizationPlan.EMPTY;
        // Only this one virtual machine is handled per call, so repeated calls are needed to place
        // several.
        VirtualMachine vm = (VirtualMachine) selector.select(vms);

        int vmStorageCapacity = vm.getStorageCapacity();
        int vmStoragePerformance = vm.getStoragePerformance();
        PhysicalMachine candidatePM = null;
        // Starting at Double.MAX_VALUE lets the first qualifying host with a finite cost win, and
        // the strict comparison below keeps the earlier host on ties.
        double min = Double.MAX_VALUE;

        for (PhysicalMachine pm : pms) {
            // storage already taken by the virtual machines on this physical machine
            int aggregateVMStorageCapacity = 0;
            for (VirtualMachine vmOnPm: datacenter.getVirtualMachines(pm, configuration)) {
                aggregateVMStorageCapacity += vmOnPm.getStorageCapacity();
            }

            // Example: capacity 100 with hosted machines of 30 and 20 leaves 50, so a virtual
            // machine needing 60 is rejected.
            int pmStorageCapacityLeft = pm.getStorageCapacity() - aggregateVMStorageCapacity;
            int pmStoragePerformance = pm.getStoragePerformance();
            if (datacenter.canHost(pm.getId(), vm.getId(), configuration) && pmStorageCapacityLeft >= vmStorageCapacity && pmStoragePerformance >= vmStoragePerformance) {
                VirtualMachine[] pmVMs = datacenter.getVirtualMachines(pm.getId(), configuration);
                // The cost is judged as if the placement were already made, on the host's machines
                // plus the candidate.
                VirtualMachine[] vmc = Util.merge(pmVMs, vm);

                double cost = costFunction.getCost(pm, vmc);
                if (cost < min) {
                    candidatePM = pm;
                    min = cost;
                }
            }
        }

        if (candidatePM == null) {
            return OptimizationPlan.EMPTY;
        }

        // The plan carries exactly one placement.
        OptimizationPlan.Placement placement = new OptimizationPlan.Placement(vm.getId(), candidatePM.getId());

        return new OptimizationPlan(placement);
    }
}
