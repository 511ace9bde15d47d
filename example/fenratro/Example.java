package fenratro;

import com.apigee.flow.execution.ExecutionResult;
import com.apigee.flow.message.MessageContext;

/** Does the Apigee gateway's part: runs the callout with each argument as "logMsg". */
public class Example {

	public static void main(String[] args) {
		for (String logMsg : args) {
			// A new context per argument, so threat_reason from one run never shows in the next.
			MessageContext messageContext = new MessageContext();
			messageContext.setVariable("logMsg", logMsg);
			ExecutionResult result = new kafkaapigeeclient().execute(messageContext, null);
			System.out.println(logMsg + " -> " + result.getAction() + " " + result.getErrorResponse() + " "
				+ messageContext.getVariable("threat_reason"));
		}
	}
}
