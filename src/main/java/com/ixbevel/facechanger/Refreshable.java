/*
 * Declares a single no-argument refresh callback for implementing classes to supply.
 */
package com.ixbevel.facechanger;

public interface Refreshable {
	void refresh();
}
