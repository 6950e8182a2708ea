// Stand-in for the cloud orchestrator's SOAP admin API: one condition of a search filter.
package com.extl.jade.admin;

import java.util.ArrayList;
import java.util.List;

public class FilterCondition {

    private Condition condition;
    private String field;
    private final List<String> value = new ArrayList<String>();

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /** The values the field is compared with; IS_EQUAL_TO matches any of them. */
    public List<String> getValue() {
        return value;
    }
}
