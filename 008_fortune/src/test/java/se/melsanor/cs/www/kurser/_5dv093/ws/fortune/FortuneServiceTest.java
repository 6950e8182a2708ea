/*
 * Runs the Axis2 server for the whole class, runs the fortune Client against it, and checks that
 * the text the client prints in quotes is one of the known fortunes.
 */
package se.melsanor.cs.www.kurser._5dv093.ws.fortune;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;

import se.melsanor.cs.www.kurser._5dv093.ws.Axis2Server;

public class FortuneServiceTest {
    @ClassRule
    public static final Axis2Server SERVER = new Axis2Server();

    /**
     * String.matches needs the whole text to fit one alternative; each .* lets any middle part
     * through.
     */
    public static boolean isFortune(String text) {
        return text.matches("That wasn't chicken|Never wear .*freedom|Help, I'm being held .*bakery"
                + "|About time .*cookie|You will receive a fortune cookie");
    }

    @Test
    public void clientPrintsAFortuneOfTheHostedSkeleton() {
        // Axis2Server.run captures what the client prints; group 1 is the text between the quotes
        // after "Confucius say".
        Matcher matcher = Pattern.compile("Confucius say '(.*)'").matcher(Axis2Server.run(() -> Client.main(new String[0])));

        assertTrue(matcher.find());
        assertTrue(isFortune(matcher.group(1)));
    }
}
