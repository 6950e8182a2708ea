package se.melsanor.cs.ds.causa.models;

/**
 * A machine with an id, a storage capacity and a storage performance.
 */
public abstract class Machine {

    /**
     * Picks one machine out of several.
     */
    public interface Selector {
        Machine select(Machine[] machines);
    }

    private final int id;
    private final int storageCapacity;
    private final int storagePerformance;

    protected Machine(int id, int storageCapacity, int storagePerformance) {
        this.id = id;
        this.storageCapacity = storageCapacity;
        this.storagePerformance = storagePerformance;
    }

    public int getId() {
        return id;
    }

    public int getStorageCapacity() {
        return storageCapacity;
    }

    public int getStoragePerformance() {
        return storagePerformance;
    }
}
