/*
 * Starts or stops one server through the user SOAP API. startVmState reads the server UUID and a
 * state name from args, maps the name onto VMState and hands off to startVM or stopVM. Each of
 * these gets a token from FCOTokenGeneration and uses its tokenID as the username on a UserService
 * port. It then schedules a changeServerStatus job about ten seconds ahead and waits on it.
 * Failures are logged rather than thrown, except a short argument list, which exits the JVM.
 */
package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.ExtilityException;
import com.extl.jade.user.Job;
import com.extl.jade.user.ResourceMetadata;
import com.extl.jade.user.ServerStatus;
import com.extl.jade.user.UserAPI;
import com.extl.jade.user.UserService;

import eu.cactosfp7.fcosession.FCOSessionServiceImpl;
import eu.cactosfp7.vmi.controller.flex.ExecuteOptimisationPlan;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public class changeVMstate {

    /**
     * The logger is named after ExecuteOptimisationPlan, so these messages appear under that
     * class's logger.
     */
    private static final Logger log = Logger.getLogger(ExecuteOptimisationPlan.class.getName());

    
    /**
     * args[0] is the server UUID and args[1] the state name; the remaining arguments only go into
     * the vector.
     */
    public void startVmState(String [] args) {
        
        Vector<String> uuidsVector = new Vector<String>();
        if (args.length < 2) {
                // System.exit ends the whole process, including any caller that embeds this class.
                log.log(Level.SEVERE,"Not been passed 2 values to detmermine VM and state");
                System.exit(1);
        }
        // Collect the arguments after the first one, in reverse order
        for (int i=0;i<args.length-1;i++) {
                // Inserting at index 0 reverses the order: args {s, start, x} give [x, start].
                uuidsVector.add(0,args[i+1]);
        }
        
        String serverName = args[0];
        String vmStateName = args[1];
        
        VMState state;
        try {
                // valueOf matches the constant names exactly and case-sensitively, so "Start" or
                // "STOP" throws, and the method returns after logging.
                state = VMState.valueOf(vmStateName);
        } catch (IllegalArgumentException e) {
                log.log(Level.SEVERE,"Unable to determine state to chnage VM too. Ensure state passed is valid");
                return;
        }
        
        
    	// Both constants have their own case, so the default branch is reached by neither current
    	// value.
    	switch (state) {
    	
    			case start:  changeVMstate.startVM(serverName);
    				 break;
        		case stop: changeVMstate.stopVM(serverName);
   				 break;
    			default:  log.log(Level.SEVERE,"Unable to determine state to chnage VM too. Ensure state passed is valid");
                 break; 
               	}

    }
    
  	// States a VM can be changed to.
  	public enum  VMState{
  		
  		/**
  		 * These constant names are the exact strings accepted as args[1].
  		 */
  		start,stop
  		
  	}
    /**
     * The session is created only for its first value, the endpoint. If token generation throws
     * ExtilityException, the method returns before any service call.
     */
    private static void startVM(String serverUUID){
		 // Start VM
        //Get Token for session 
        FCOSessionServiceImpl sessionService = new FCOSessionServiceImpl();
        String [] sessionValues = sessionService.createSession();
        String fcoendpoint = sessionValues[0];
        FCOTokenGeneration tokenGeneration = new FCOTokenGeneration();
        try {
                tokenGeneration.tokenGenerator(serverUUID);
        } catch (ExtilityException e) {
                log.log(Level.SEVERE," Failed to access token generation");
                return;
        }
		//JOB
		Job startJob = null;
		 // Disable the SNI extension
	    System.setProperty("jsse.enableSNIExtension", "false");
		//Connection/Variable to Endpoint

		 URL url =null;
		 try {
			 // Resolving an empty spec against the context yields the context itself, the location
			 // of the UserAPI class, which becomes the WSDL location; on failure url stays null
			 // and is still passed on.
			 url = new URL(UserAPI.class.getResource("."),"");
		} catch (MalformedURLException e2) {
			log.log(Level.SEVERE,"Unable to get WSDL description.Ensure WSDL url has been set correct.");
		}

		 UserAPI api = new UserAPI(url, new QName("http://extility.flexiant.net", "UserAPI"));
		 UserService service = api.getUserServicePort();
        BindingProvider portBP = (BindingProvider) service;
        // The endpoint from the session replaces the address in the WSDL.
        portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, fcoendpoint);
        portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, tokenGeneration.tokenID);
        portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, "");
        try {
				   
				  /*
				   * Start VM job
				   */
        		GregorianCalendar cal = new GregorianCalendar();
				DatatypeFactory dtf = DatatypeFactory.newInstance();
				 XMLGregorianCalendar xcal = dtf.newXMLGregorianCalendar(cal);
				 
				 Date date = new Date();
				 // The deprecated Date getters give the current local hour, minute and second.
				 int mins = date.getMinutes();
				 int sec = date.getSeconds();
				  int hours = date.getHours();
				  
				 // schedule the job ten seconds from now
				 sec=sec+10;
				 // Carries seconds into minutes and minutes into hours: 13:59:55 becomes 13:59:65,
				 // then 14:00:05; 23:59:55 ends as 00:00:05.
				 if (sec>=60){
					   sec=sec-60;
					   mins=mins+1;
				  }
				  if (mins==60){
					   mins=0;
					   hours=(hours+1)%24;
				  }
				  
				  // setTime replaces only the time fields; the date and zone taken from the
				  // GregorianCalendar stay as they were.
				  xcal.setTime(hours,mins, sec);
				  startJob = service.changeServerStatus(serverUUID, ServerStatus.RUNNING,true,new ResourceMetadata(),xcal);
					// The job's resource UUID identifies what to wait on; the INFO line follows
					// only if both calls return without throwing.
					service.waitForJob(startJob.getResourceUUID(), false);
					log.log(Level.INFO,"Server running:  "+serverUUID);
        		}
				catch(Exception e){
					// Any exception from scheduling or waiting, including a DatatypeFactory
					// configuration error, ends here, and the message does not include it.
					log.log(Level.SEVERE,"Unable to send running job or server is already running");
				}

    }
    
	/**
	 * Follows the same steps as startVM but creates no session, and sets the endpoint address from
	 * a literal instead of a session value.
	 */
	private static void stopVM(String serverUUID){

        //Get Token for session 
        FCOTokenGeneration tokenGeneration = new FCOTokenGeneration();
        try {
                tokenGeneration.tokenGenerator(serverUUID);
        } catch (ExtilityException e) {
                log.log(Level.SEVERE," Failed to access token generation");
                return;
        }
    	
    	//JOB
		Job stopJob = null;
		 // Disable the SNI extension
	    System.setProperty("jsse.enableSNIExtension", "false");
		//Connection/Variable to Endpoint

		 URL url =null;
		 try {
			 url = new URL(UserAPI.class.getResource("."),"");
			 System.out.println("GOT WSDL");
		}
		catch(MalformedURLException e2) {
			log.log(Level.SEVERE,"Unable to get WSDL description.Ensure WSDL url has been set correct.");
		}

		System.out.println("getting user API");
		 UserAPI api = new UserAPI(url, new QName("http://extility.flexiant.net", "UserAPI"));
		 UserService service = api.getUserServicePort();
        BindingProvider portBP = (BindingProvider) service;
        portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,"");
        portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, tokenGeneration.tokenID);
        portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, "");

        try {
				   
				  /*
				   * Stop VM job
				   */
        		GregorianCalendar cal = new GregorianCalendar();
				DatatypeFactory dtf = DatatypeFactory.newInstance();
				 XMLGregorianCalendar xcal = dtf.newXMLGregorianCalendar(cal);
				 Date date = new Date();
				  int mins = date.getMinutes();
				   int sec = date.getSeconds();
				   int hours = date.getHours();
				   // Same ten-second rollover as in startVM, for example 08:30:52 becomes
				   // 08:31:02.
				   sec=  sec+10;
				  if (sec>=60){
					   sec=sec-60;
					   mins=mins+1;
				  }
				  if (mins==60){
					   mins=0;
					   hours=(hours+1)%24;
				  }
				  
				  xcal.setTime(hours,mins, sec);
				  // The same call as in startVM, with STOPPED as the target status.
				  stopJob = service.changeServerStatus(serverUUID, ServerStatus.STOPPED,true, new ResourceMetadata(),xcal);
					// wait for the job to finish
					service.waitForJob(stopJob.getResourceUUID(), false);
					log.log(Level.INFO,"Stop Job sent for server"+serverUUID);
        		}
				catch(Exception e){
					// The exception itself is not logged, so an already-stopped server and a
					// connection error produce the same message.
					log.log(Level.SEVERE,"Unable to send stop job or server is already stopped");

				}
	}
	
}
