// Stand-in for the Apigee gateway's type.
package com.apigee.flow.execution.spi;

import com.apigee.flow.execution.ExecutionContext;
import com.apigee.flow.execution.ExecutionResult;
import com.apigee.flow.message.MessageContext;

public interface Execution {
	ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext);
}
