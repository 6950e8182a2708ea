package se.melsanor.cs.ds.causa.util;

import java.util.Arrays;

import se.melsanor.cs.ds.causa.models.VirtualMachine;

public class Util {

    private Util() {
    }

    /**
     * A new array: the given machines followed by one more.
     */
    public static VirtualMachine[] merge(VirtualMachine[] vms, VirtualMachine vm) {
        VirtualMachine[] merged = Arrays.copyOf(vms, vms.length + 1);
        merged[vms.length] = vm;
        return merged;
    }
}
