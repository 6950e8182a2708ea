// Stand-in for the cloud orchestrator's SOAP admin API: a key attached to a resource.
package com.extl.jade.admin;

public class ResourceKey {

    private final String name;
    private final String type;
    private final String value;
    private final int weight;

    public ResourceKey(String name, String type, String value, int weight) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return name;
    }
}
