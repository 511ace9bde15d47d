// Stand-in for the Apigee gateway's type.
package com.apigee.flow.message;

import java.util.HashMap;
import java.util.Map;

public class MessageContext {
	private final Map<String, Object> variables = new HashMap<>();
	private final Message message = new Message();

	public Object getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	public Message getMessage() {
		return message;
	}
}
