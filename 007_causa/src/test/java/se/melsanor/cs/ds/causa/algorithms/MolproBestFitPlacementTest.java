/*
 * Checks, through the PlacementAlgorithm interface, that MolproBestFitPlacement puts an unplaced
 * virtual machine on a qualifying physical machine with the highest storage performance. Hosts
 * with too little storage left or too low a performance are skipped. OptimizationPlan.EMPTY is
 * returned when nothing can be placed. The plan helper builds a data center and a configuration
 * from the given placements, so a test can begin with some virtual machines already placed.
 */
package se.melsanor.cs.ds.causa.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import se.melsanor.cs.ds.causa.functions.cost.local.MolproPlacementLocalCostFunction;
import se.melsanor.cs.ds.causa.models.DataCenter;
import se.melsanor.cs.ds.causa.models.OptimizationPlan;
import se.melsanor.cs.ds.causa.models.PhysicalMachine;
import se.melsanor.cs.ds.causa.models.VirtualMachine;

public class MolproBestFitPlacementTest {

    /**
     * The selector lambda always returns the first machine of whatever array it receives.
     */
    private final PlacementAlgorithm algorithm =
            new MolproBestFitPlacement(machines -> machines[0], MolproPlacementLocalCostFunction.SINGLETON);

    private static OptimizationPlan.Placement placed(int vm, int pm) {
        return new OptimizationPlan.Placement(vm, pm);
    }

    private OptimizationPlan plan(PhysicalMachine[] pms, VirtualMachine[] vms, OptimizationPlan.Placement... placements) {
        return algorithm.getOptimizationPlan(new DataCenter(pms, vms), new DataCenter.Configuration(placements));
    }

    @Test
    public void choosesTheMachineWithTheHighestStoragePerformance() {
        PhysicalMachine[] pms = {
            new PhysicalMachine(1, 1000, 10), new PhysicalMachine(2, 1000, 30), new PhysicalMachine(3, 1000, 20)
        };
        // Every host has room for 100, and machine 2's performance of 30 beats 20 and 10.
        OptimizationPlan.Placement[] placements = plan(pms, new VirtualMachine[] {new VirtualMachine(7, 100, 5)})
                .getPlacements();

        assertEquals(1, placements.length);
        assertEquals(7, placements[0].getVirtualMachineId());
        assertEquals(2, placements[0].getPhysicalMachineId());
    }

    @Test
    public void skipsMachinesWithTooLittleStorageLeftOrTooLowPerformance() {
        PhysicalMachine[] pms = {
            new PhysicalMachine(1, 500, 90), new PhysicalMachine(2, 1000, 10), new PhysicalMachine(3, 1000, 50)
        };
        VirtualMachine[] vms = {
            new VirtualMachine(10, 200, 1), new VirtualMachine(11, 100, 1), new VirtualMachine(12, 250, 40)
        };
        // 500 - 200 - 100 leaves 200 < 250 on machine 1; machine 2 is too slow.
        OptimizationPlan.Placement[] placements = plan(pms, vms, placed(10, 1), placed(11, 1)).getPlacements();

        // Only virtual machine 12 is unplaced, and only machine 3 qualifies for it: 1000 free and
        // performance 50 against the 40 needed.
        assertEquals(3, placements[0].getPhysicalMachineId());
        assertEquals(12, placements[0].getVirtualMachineId());
    }

    @Test
    public void emptyWhenNothingIsUnplacedOrNoMachineQualifies() {
        PhysicalMachine[] pms = {new PhysicalMachine(1, 500, 10)};

        // Virtual machine 5 is already on machine 1, so nothing is left to place.
        assertSame(OptimizationPlan.EMPTY,
                plan(pms, new VirtualMachine[] {new VirtualMachine(5, 100, 1)}, placed(5, 1)));
        // Virtual machine 6 needs performance 20, but the only host offers 10.
        assertSame(OptimizationPlan.EMPTY,
                plan(pms, new VirtualMachine[] {new VirtualMachine(6, 100, 20)}));
    }
}
