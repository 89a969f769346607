/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which asks the device
 * and Baidu's servers: the listener a LocationClient hands its results to. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
