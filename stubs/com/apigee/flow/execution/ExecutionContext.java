// Stand-in for the Apigee gateway's type.
package com.apigee.flow.execution;

public interface ExecutionContext {
}
