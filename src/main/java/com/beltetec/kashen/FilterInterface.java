/*
 * Callback that receives a UI config code and whether it was executed.
 */
package com.beltetec.kashen;

public interface FilterInterface {
    public void operation(int uiConfigCode, boolean isExecuted);
}
