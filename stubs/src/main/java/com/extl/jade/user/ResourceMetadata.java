// Stand-in for the cloud orchestrator's SOAP user API: metadata sent along with a change.
package com.extl.jade.user;

public class ResourceMetadata {
}
