// Stand-in for the Apigee gateway's type.
package com.apigee.flow.execution;

/**
 * Drops the success flag, which Apigee's class keeps.
 */
public class ExecutionResult {
	public static final ExecutionResult SUCCESS = new ExecutionResult(true, Action.CONTINUE);
	public static final ExecutionResult ABORT = new ExecutionResult(false, Action.ABORT);
	private final Action action;
	private String errorResponse;

	public ExecutionResult(boolean success, Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public String getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(String errorResponse) {
		this.errorResponse = errorResponse;
	}
}
