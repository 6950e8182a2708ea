/*
 * Holds one eagerly built, fixed set of known usernames and answers membership queries. The
 * grading stream client checks this set before serving a block, so any name not listed here gets a
 * SocketTimeoutException for every block request.
 */
package se.melsanor.cs._5dv147.a1.data;

import java.util.HashSet;

public class UserDatabase {
	
	public static final UserDatabase SINGLETON = new UserDatabase();

	private final HashSet<String> set;
	
	private UserDatabase() {
		set = new HashSet<>();
		set.add("test");
		set.add("test1");
		set.add("test2");
		set.add("test3");
		set.add("student01");
		set.add("student02");
		set.add("student03");
		set.add("student04");
		set.add("student05");
		set.add("student06");
		set.add("student07");
		set.add("student08");
		set.add("student09");
		set.add("student10");
		set.add("student11");
		set.add("student12");
		set.add("student13");
		set.add("student14");
		set.add("student15");
		set.add("student16");
		set.add("student17");
		set.add("student18");
		set.add("student19");
		set.add("student20");
		set.add("student21");
		set.add("student22");
		set.add("student23");
		set.add("student24");
		set.add("student25");
		set.add("student26");
		set.add("student27");
		set.add("student28");
		set.add("student29");
		set.add("student30");
		set.add("student31");
	}
	
	/**
	 * The lookup is an exact, case-sensitive match. A null name yields false, because HashSet
	 * accepts null queries.
	 */
	public static boolean exists(String username) {
		return SINGLETON.set.contains(username);
	}

}
