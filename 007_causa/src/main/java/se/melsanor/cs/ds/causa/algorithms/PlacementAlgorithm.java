package se.melsanor.cs.ds.causa.algorithms;

import se.melsanor.cs.ds.causa.models.DataCenter;
import se.melsanor.cs.ds.causa.models.OptimizationPlan;

/**
 * Decides where virtual machines of a data center are to be placed.
 */
public interface PlacementAlgorithm {

    OptimizationPlan getOptimizationPlan(DataCenter datacenter, DataCenter.Configuration configuration);
}
