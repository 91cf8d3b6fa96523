/*
 * Unchecked exception type that can be thrown with or without a message.
 */
package com.beltetec.kashen.model.exception;

public class ModelRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -7034897190421432423L;

	public ModelRuntimeException() {
		super();

	}

	public ModelRuntimeException(String message) {
		super(message);
	}
}
