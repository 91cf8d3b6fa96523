/*
 * A callback that reports whether an operation was confirmed (true) or not.
 */
package com.beltetec.kashen.widget;

public interface ConfirmInterface {
	public void operation(boolean isConfirm);
}
