/*
 * Lists the resource keys attached to one server through the admin SOAP API and prints them to
 * standard output. The main method first replaces the JVM-wide HTTPS defaults. It then builds an
 * AdminService port from the WSDL and puts the endpoint and basic-auth credentials into that
 * port's request context. Only then does it run a filtered listResources query, flattening each
 * returned Server's keys into one tab-separated line.
 */
package eu.evvefen.fp7.FCOintegration;

import com.extl.jade.admin.AdminAPI;
import com.extl.jade.admin.AdminService;
import com.extl.jade.admin.Condition;
import com.extl.jade.admin.FilterCondition;
import com.extl.jade.admin.ListResult;
import com.extl.jade.admin.QueryLimit;
import com.extl.jade.admin.ResourceKey;
import com.extl.jade.admin.ResourceType;
import com.extl.jade.admin.SearchFilter;
import com.extl.jade.admin.Server;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public class ReadKeys {

    public static void main(String[] args) throws MalformedURLException {
        
        // Admin API endpoint
        String flexiantEndpoint = "https://cp.cloud.example/soap/admin/current/?wsdl";
        
        // Customer UUID
        String customerUUID = "";
        
        // User email address
        String userEmailAddress = "";
        
        // Authentication key
        String password = "";
 
        // UUID of the server whose resource keys are listed
        String resourceUUID = "";
        

        // Disable the SNI extension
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
            // These setters change the defaults for every later HttpsURLConnection in the JVM, so
            // they must run before the WSDL URL is opened below.
            HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
            HttpsURLConnection.setDefaultHostnameVerifier( hostnameVerifier );
        }
        catch ( Exception e )
        {
            // Ignored; the default SSL settings stay in place.
            
        }
        
        // Because the endpoint string is an absolute https URL, the AdminAPI class location used
        // as context is ignored and the result is the endpoint itself.
        URL url = new URL(AdminAPI.class.getResource("."), flexiantEndpoint);        
        
        AdminAPI api = new AdminAPI(url, new QName("http://extility.flexiant.net", "AdminAPI"));
        AdminService service = api.getAdminServicePort();
     
        
        BindingProvider portBP = (BindingProvider) service;

        // Overrides the service address found in the WSDL, so calls go to the same endpoint
        // string.
        portBP.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, flexiantEndpoint);
       
        //The username has the form <user email address>/<customer uuid>
        portBP.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, userEmailAddress + "/" + customerUUID);
        portBP.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);

        try {
        	SearchFilter searchFilter = new SearchFilter();
    		FilterCondition filterCondition = new FilterCondition();
    		//SEARCH FILTER
    		filterCondition.setCondition(Condition.IS_EQUAL_TO);
    		filterCondition.setField("resourceUUID");
    		// getValue returns the condition's own list, so adding to it sets the value the
    		// resourceUUID field must equal.
    		filterCondition.getValue().add(resourceUUID);
    		searchFilter.getFilterConditions().add(filterCondition);
    		
    		QueryLimit queryLimit = new QueryLimit();
    		// At most 1000 records come back; loadChildren requests child objects with each
    		// record, and each Server's key list is read from them below.
    		queryLimit.setMaxRecords(1000);
    		queryLimit.setLoadChildren(true);
    		
    		// Asking for ResourceType.SERVER is what makes the Server cast below hold for each
    		// entry of the untyped list.
    		ListResult listResult = service.listResources(searchFilter, queryLimit, ResourceType.SERVER);
    		
    		for(Object obj: listResult.getList()) {
    			Server server = (Server)obj;
    			String logInfo = "";
    			List<ResourceKey> resourceKeys = server.getResourceKey();
    			// Prints the key list's own toString before the formatted line.
    			System.out.println("KEYNAMES "+ server.getResourceKey());
    			for(ResourceKey resc: resourceKeys) {
    				// Each key appends name, type, value and weight, each followed by a tab; a
    				// server with two keys prints eight fields on one line, and a null field
    				// prints as null.
    				logInfo = logInfo + String.valueOf(resc.getName()) + "\t";
    				logInfo = logInfo + String.valueOf(resc.getType()) + "\t";
    				logInfo = logInfo + String.valueOf(resc.getValue()) + "\t";
    				logInfo = logInfo + String.valueOf(resc.getWeight()) + "\t";
    			}
    			
    			System.out.println("KEYNAMES "+ logInfo);
    		}
        		
        }
        catch (Exception e) {
        	// A fault or failed cast ends the listing here, while servers already printed stay
        	// printed.
        	e.printStackTrace();
        }
        	
    }
}
