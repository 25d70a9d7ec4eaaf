/* Stand-in for the JiSu reading-ad SDK's reading result. */
package com.jskj.advertising.sdk;

public class JiSuMotivationToReadResult {
}
