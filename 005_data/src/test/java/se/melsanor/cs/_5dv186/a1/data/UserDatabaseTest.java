/*
 * Checks that UserDatabase.exists accepts a listed name exactly as written, and rejects one that
 * differs only in letter case as well as null.
 */
package se.melsanor.cs._5dv186.a1.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserDatabaseTest {
    @Test
    public void existsForListedNamesOnly() {
        assertTrue(UserDatabase.exists("user01"));
        assertFalse(UserDatabase.exists("User01"));
        assertFalse(UserDatabase.exists(null));
    }
}
