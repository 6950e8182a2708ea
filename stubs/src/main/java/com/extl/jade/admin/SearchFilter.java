// Stand-in for the cloud orchestrator's SOAP admin API: the conditions a listed resource meets.
package com.extl.jade.admin;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter {

    private final List<FilterCondition> filterConditions = new ArrayList<FilterCondition>();

    public List<FilterCondition> getFilterConditions() {
        return filterConditions;
    }
}
