/*
 * Converts names one character at a time; the two directions are not exact inverses.
 */
package cn.mimeren.core.util;

/** Between underscore names (user_id) and camel-case names (userId). */
public class CamelCaseUtil {
	private static final char SEPARATOR = '_';

	/** user_id gives userId. */
	public static String toCamelCase(String name) {
		StringBuilder sb = new StringBuilder(name.length());
		boolean upper = false;
		for (char c : name.toCharArray()) {
			// An underscore only sets the flag, so user__id and user_id_ both give userId; every
			// other letter is lowercased, so userID gives userid.
			if (c == SEPARATOR) {
				upper = true;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
				upper = false;
			}
		}
		return sb.toString();
	}

	/** userId gives user_id, UserInfo gives user_info. */
	public static String toUnderScoreCase(String name) {
		StringBuilder sb = new StringBuilder(name.length() + 4);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// i > 0 keeps a leading capital from getting an underscore; each capital of a run gets
			// its own, so URL gives u_r_l.
			if (Character.isUpperCase(c) && i > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
