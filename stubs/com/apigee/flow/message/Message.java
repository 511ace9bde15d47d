// Stand-in for the Apigee gateway's type.
package com.apigee.flow.message;

public class Message {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
