// Stand-in for the ad service's request (com.google.ads.AdRequest); it carries nothing.
package com.google.ads;

/**
 * Unlike the library class, this stub has no members.
 */
public class AdRequest {
}
