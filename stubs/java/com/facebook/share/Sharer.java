/** Stand-in for the social SDK's sharer: only holds the share result type. */
package com.facebook.share;

public class Sharer {

    public static class Result {
    }
}
