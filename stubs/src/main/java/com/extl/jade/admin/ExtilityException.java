// Stand-in for the cloud orchestrator's SOAP API fault, which cannot be had here.
package com.extl.jade.admin;

public class ExtilityException extends Exception {

    public ExtilityException(String message) {
        super(message);
    }
}
