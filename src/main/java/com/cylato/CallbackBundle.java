/*
 * Declares a single callback that hands a Bundle to its implementer.
 */
package com.cylato;

import android.os.Bundle;

/**
 * Callback methods 用于传递bundle
 *
 */
public interface CallbackBundle {
	public abstract void callback(Bundle bundle);
}
