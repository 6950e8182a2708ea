// Stand-in for the optimisation plan model of the larger program this part belongs to, which is
// not here: how the execution of a plan step ended.
package eu.cactosfp7.optimisationplan;

public enum ExecutionStatus {
    COMPLETED_SUCCESSFUL, COMPLETED_FAILED
}
