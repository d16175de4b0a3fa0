// Stand-in for a Google Play services API that a client is built with.
package com.google.android.gms.common.api;

public class Api {
}
