package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.AdminAPI;
import com.extl.jade.admin.AdminService;

import eu.cactosfp7.fcosession.FCOSessionServiceImpl;
import eu.cactosfp7.optimisationplan.ExecutionStatus;
import eu.cactosfp7.vmi.controller.flex.ExecuteOptimisationPlan;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public class migrateVM  {

    private static final Logger log = Logger.getLogger(ExecuteOptimisationPlan.class.getName());

    public ExecutionStatus migrateServer(String serverUUID, String nodeIP) throws MalformedURLException, InterruptedException  {
    	
    	
		System.setProperty("jsse.enableSNIExtension", "false");
	        
	        // The platform's own trust managers check the server's certificate chain
	        TrustManager[] trustManagers = null;
	        // Refuse a host name that does not match the server's certificate
	        HostnameVerifier hostnameVerifier = new HostnameVerifier()
	        {
	            public boolean verify( String hostname, SSLSession session )
	            {
	                return false;
	            }
	        };
	        
	        // Install the trust managers and hostname verifier as defaults
	        try
	        {
	            SSLContext sc = SSLContext.getInstance( "SSL" );
	            sc.init( null, trustManagers, new java.security.SecureRandom() );
	            HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
	            HttpsURLConnection.setDefaultHostnameVerifier( hostnameVerifier );
	        }
	        catch ( Exception e )
	        {
	            // Ignored; the default SSL settings stay in place.
	            
	        }
	        
	        FCOSessionServiceImpl session = FCOSessionServiceImpl.INSTANCE;
	        String [] values = session.createSession();
	    	//literals
	        String systemServerAPIURL = "https://cp.cloud.example/soap/admin/current/?wsdl";
	        String userEmailAddress = values[1];
	        String password = values[2];
	        String customerUUID = values[3];
	        
	        //loop variable setup.
	        String VMstatus = "MIGRATING";
	        
	      //loop methods
	        FCOVMstatus statusChecker = new FCOVMstatus();
	        
	        /*
	         * Sets up FCO infrastructure
	         */
			URL url = new URL(AdminAPI.class.getResource("."), systemServerAPIURL);      	  		
			
			AdminAPI api = new AdminAPI(url, new QName("http://extility.flexiant.net", "AdminAPI"));
			AdminService service = api.getAdminServicePort();
		 
		 
			BindingProvider portBP = (BindingProvider) service;
			portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, systemServerAPIURL);
		
			//The username has the form <user email address>/<customer uuid>
			portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, userEmailAddress + "/" + customerUUID);
			portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
			
			/*
			 * With proper connection getting nodes from node address.
			 */
			ExecutionStatus migrateServerStatus;
	        try {

		        /*
		         * Creating a new nodeuuidgetter to acquire the node uuid from ip address
		         */

				NodeUUIDGetter nodegetter = new NodeUUIDGetter();
		        	nodegetter.nodeUUIDGetter(nodeIP);//pass IP address
		    		service.migrateServer(serverUUID, nodegetter.NodeUUID, null);
		    		
		    		log.log(Level.INFO,"Server migration started");
		    		// poll the VM status while it is migrating; it must then be running again
		    		while ("MIGRATING".equals(VMstatus)) {
		    			log.log(Level.INFO,"VM status loop state :" + VMstatus);
		    			VMstatus = statusChecker.vmstatuschecker(serverUUID);
		    			Thread.sleep(10000);

		    		}
		    		if (!"RUNNING".equals(VMstatus)) {
		    			throw new IllegalStateException("server status " + VMstatus);
		    		}
		    	
	        			
	            log.log(Level.INFO,"Server migration completed");
	            migrateServerStatus = ExecutionStatus.COMPLETED_SUCCESSFUL;
	            
	        }
	        catch (Exception e){
	        	log.log(Level.SEVERE,"Error server could not be migrated:"+e);

	            migrateServerStatus = ExecutionStatus.COMPLETED_FAILED;

	        } 
			return migrateServerStatus;       
	}
    
}
