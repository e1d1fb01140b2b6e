/*
 * Stand-in for part of the Facebook Audience Network SDK (native ads), under the names the code
 * calls it by. No ad service is reached: see j.setContent for the ad a run or test gives.
 */
package com.facebook.ads;

public interface a_2 {
    String getRequestId();
}
