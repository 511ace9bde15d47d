/*
 * Publishes the "logMsg" flow variable as one Kafka record to a fixed topic, creating a new
 * producer on each call and closing it in finally. An empty or absent message aborts with a JSON
 * fault body. Any exception aborts after storing the exception text, and the part after its first
 * colon, in variables named by threatVariable. If closing fails, the call aborts with the error
 * written into the message content.
 */
package fenratro;

import com.apigee.flow.execution.Action;
import com.apigee.flow.execution.ExecutionContext;
import com.apigee.flow.execution.ExecutionResult;
import com.apigee.flow.execution.IOIntensive;
import com.apigee.flow.execution.spi.Execution;
import com.apigee.flow.message.MessageContext;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.LongSerializer;
import org.apache.kafka.common.serialization.StringSerializer;

@IOIntensive
public class kafkaapigeeclient implements Execution {

	private static final String THREAT_PREFIX = "threat_";
	/**
	 * Prefixes the suffix, giving names such as "threat_error" and "threat_reason".
	 */
	private static String threatVariable(String suffix) {
		return THREAT_PREFIX + suffix;
	}
	
	public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
		
		Producer<String, String> producer = null;
		Properties props = null;
		// The JVM system property wins; the default is used only when it is unset.
		String bootstrapServer = System.getProperty("bootstrap.servers", "kafka-broker.example:9092");
		String topicName = "logmsgtopic";
        try {
        	props = new 
                Properties();
        	
        	//The kafka-broker location
        	props.put("bootstrap.servers", bootstrapServer);
            // With acks "all", a send completes only once all in-sync replicas have the record,
            // retried up to 3 times.
            props.put("acks", "all");
            props.put("retries", 3);
            props.put("batch.size", 16384);
            props.put("linger.ms", 1);
            props.put("buffer.memory", 33554432);
            props.put("key.serializer", LongSerializer.class.getName());
            props.put("value.serializer", StringSerializer.class.getName());

            producer = new KafkaProducer<String, String>(props);
            
            String inputMessage = (String) messageContext.getVariable("logMsg");
            
            // Both null and "" take the abort branch.
            if (inputMessage != null && inputMessage.length() > 0) {
            	// The key is null. get() waits until the broker has the record, and throws if it fails.
            	producer.send(new ProducerRecord<String, String>(
                topicName, null, 
                inputMessage)).get();
            	return ExecutionResult.SUCCESS;
            }
            else {
        		ExecutionResult lres = new ExecutionResult(false, Action.ABORT);
        		lres.setErrorResponse("{\"fault\":{\"faultstring\":\"Log message is empty\"}}");
        		return lres;
        	}
        	        	
		} catch (Exception e) {
			String errorIn = e.toString();
			messageContext.setVariable(threatVariable("error"), errorIn);
			// The reason is the text after "ClassName: "
			int indErrIn = errorIn.indexOf(':');
			// For example "java.util.concurrent.ExecutionException: timeout" gives reason
			// "timeout", since the offset of 2 skips the colon and the space after it.
			if (indErrIn >= 0) {
				messageContext.setVariable(threatVariable("reason"), errorIn.substring(indErrIn + 2));
			}
			else {
				// Throwable.toString has no colon when the message is null, so the reason is just
				// the class name.
				messageContext.setVariable(threatVariable("reason"), errorIn);
			}
			return ExecutionResult.ABORT;
		} finally {
			if (producer != null) {
				try {
					producer.close();
				} catch (Exception e) {
					messageContext.getMessage()
			          .setContent("Error in java class!!" + e.getClass().getName() +": " + e.getMessage());
        			// A return inside finally replaces whatever the try or catch block returned.
        			return ExecutionResult.ABORT;
				}
			}
		}
        
	}

}
