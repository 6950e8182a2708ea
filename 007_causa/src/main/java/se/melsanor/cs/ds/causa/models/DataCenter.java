package se.melsanor.cs.ds.causa.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The physical and virtual machines of a data center. Where each virtual machine runs is kept
 * apart, in a Configuration.
 */
public class DataCenter {

    /**
     * Which virtual machine is placed on which physical machine.
     */
    public static class Configuration {
        private final Map<Integer, Integer> physicalMachineIds = new HashMap<>();

        public Configuration(OptimizationPlan.Placement... placements) {
            for (OptimizationPlan.Placement placement : placements) {
                physicalMachineIds.put(placement.getVirtualMachineId(), placement.getPhysicalMachineId());
            }
        }

        /**
         * The id of the physical machine that hosts the virtual machine, or null when unplaced.
         */
        public Integer getPhysicalMachineId(int virtualMachineId) {
            return physicalMachineIds.get(virtualMachineId);
        }
    }

    private final PhysicalMachine[] physicalMachines;
    private final VirtualMachine[] virtualMachines;

    public DataCenter(PhysicalMachine[] physicalMachines, VirtualMachine[] virtualMachines) {
        this.physicalMachines = physicalMachines.clone();
        this.virtualMachines = virtualMachines.clone();
    }

    public PhysicalMachine[] getPhysicalMachines() {
        return physicalMachines.clone();
    }

    public VirtualMachine[] getUnplacedVirtualMachines(Configuration configuration) {
        List<VirtualMachine> unplaced = new ArrayList<>();
        for (VirtualMachine vm : virtualMachines) {
            if (configuration.getPhysicalMachineId(vm.getId()) == null) {
                unplaced.add(vm);
            }
        }
        return unplaced.toArray(new VirtualMachine[0]);
    }

    public VirtualMachine[] getVirtualMachines(PhysicalMachine pm, Configuration configuration) {
        return getVirtualMachines(pm.getId(), configuration);
    }

    public VirtualMachine[] getVirtualMachines(int pmId, Configuration configuration) {
        List<VirtualMachine> placed = new ArrayList<>();
        for (VirtualMachine vm : virtualMachines) {
            Integer host = configuration.getPhysicalMachineId(vm.getId());
            if (host != null && host == pmId) {
                placed.add(vm);
            }
        }
        return placed.toArray(new VirtualMachine[0]);
    }

    /**
     * Both machines belong to this data center and the virtual machine is not placed on another
     * physical machine.
     */
    public boolean canHost(int pmId, int vmId, Configuration configuration) {
        boolean hasPm = false;
        for (PhysicalMachine pm : physicalMachines) {
            hasPm |= pm.getId() == pmId;
        }
        boolean hasVm = false;
        for (VirtualMachine vm : virtualMachines) {
            hasVm |= vm.getId() == vmId;
        }
        Integer host = configuration.getPhysicalMachineId(vmId);
        return hasPm && hasVm && (host == null || host == pmId);
    }
}
