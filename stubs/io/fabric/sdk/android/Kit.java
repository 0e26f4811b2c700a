// Stand-in for Fabric's Kit base class, which no registry serves any more.
package io.fabric.sdk.android;

public abstract class Kit {
}
