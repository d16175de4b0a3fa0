// Stand-in for the Supersonic SDK's placement, which a rewarded video reports.
package com.supersonic.mediationsdk.model;

public class Placement {
}
