/*
 * A static, mutable token string, empty until some code assigns it.
 */
package chois.xpointer.lite.registration;

/**
 * Holds the push token that Registration's tokenHandler copies into its own authtokenkey.
 */
public class GetToken {
	public static String authtokenkey = "";
}
