/*
 * Keeps a fixed in-memory set of known usernames and answers whether a given name is one of them.
 * The private constructor fills the set once, when the class initializes its single instance, and
 * nothing changes it afterwards.
 */
package se.melsanor.cs._5dv186.a1.data;

import java.util.HashSet;

public class UserDatabase {
    /**
     * Created eagerly when the class loads, so exists needs no setup call first.
     */
    public static final UserDatabase SINGLETON = new UserDatabase();

    private final HashSet<String> set;

    private UserDatabase() {
        set = new HashSet<>();

        set.add("test");
        set.add("test1");
        set.add("test2");
        set.add("test3");

        set.add("user01");

        set.add("user02");
        set.add("user03");
        set.add("user04");
        set.add("user05");
        set.add("user06");
        set.add("user07");
        set.add("user08");
        set.add("user09");
        set.add("user10");
        set.add("user11");
        set.add("user12");
        set.add("user13");
        set.add("user14");
        set.add("user15");
        set.add("user16");
        set.add("user17");

        set.add("user18");
        set.add("user19");
        set.add("user20");
        set.add("user21");

        set.add("user22");

        set.add("user23");
        set.add("user24");
        set.add("user25");
        set.add("user26");
        set.add("user27");
        set.add("user28");
        set.add("user29");

        set.add("user30");

        set.add("user31");

        set.add("user32");
        set.add("user33");
    }

    /**
     * Matching is exact and case-sensitive, so "User01" is not found; a null name returns false.
     */
    public static boolean exists(String username) {
        return SINGLETON.set.contains(username);
    }
}
