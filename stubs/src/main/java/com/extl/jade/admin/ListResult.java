// Stand-in for the cloud orchestrator's SOAP admin API: the resources a listing found.
package com.extl.jade.admin;

import java.util.ArrayList;
import java.util.List;

public class ListResult {

    private final List<Object> list = new ArrayList<Object>();

    public List<Object> getList() {
        return list;
    }
}
