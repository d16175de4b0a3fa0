// Stand-in for the Supersonic SDK's error, which the app's listeners receive and ignore.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
