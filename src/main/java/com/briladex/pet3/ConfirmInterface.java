/*
 * Callback pair handed to Communicator.confirm for reporting a yes or no answer.
 */
package com.briladex.pet3;

public interface ConfirmInterface{
	void yes();
	void no();
}
