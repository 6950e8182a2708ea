// Stand-in for the plan executor of the larger program this part belongs to, which is not here;
// this part only names it for its logger.
package eu.cactosfp7.vmi.controller.flex;

public class ExecuteOptimisationPlan {
}
