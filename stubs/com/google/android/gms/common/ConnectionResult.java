// Stand-in for the result of a failed Google Play services connection.
package com.google.android.gms.common;

public class ConnectionResult {
}
