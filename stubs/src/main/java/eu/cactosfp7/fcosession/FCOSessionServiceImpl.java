// Stand-in for the session service of the larger program this part belongs to, which is not
// here. The session's values are settings: the system properties fco.endpoint, fco.user,
// fco.password and fco.customer (empty when not set).
package eu.cactosfp7.fcosession;

public class FCOSessionServiceImpl {

    public static final FCOSessionServiceImpl INSTANCE = new FCOSessionServiceImpl();

    public FCOSessionServiceImpl() {
    }

    /**
     * {endpoint, user e-mail address, password, customer UUID}
     */
    public String[] createSession() {
        return new String[] {
            System.getProperty("fco.endpoint", ""),
            System.getProperty("fco.user", ""),
            System.getProperty("fco.password", ""),
            System.getProperty("fco.customer", ""),
        };
    }
}
