/*
 * Drives the callout against an embedded one-partition Kafka broker, whose address the annotation
 * publishes as the bootstrap.servers system property. Each test puts logMsg into the
 * MessageContext and calls execute with no ExecutionContext. It then checks the result, the
 * records on logmsgtopic or the threat_reason variable.
 */
package fenratro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.apigee.flow.execution.ExecutionResult;
import com.apigee.flow.message.MessageContext;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

@EmbeddedKafka(topics = "logmsgtopic", partitions = 1, bootstrapServersProperty = "bootstrap.servers")
class kafkaapigeeclientTest {

	/**
	 * JUnit makes a new instance for each test by default, so variables set here never carry over
	 * between tests.
	 */
	private final MessageContext messageContext = new MessageContext();

	private ExecutionResult execute(String logMsg) {
		messageContext.setVariable("logMsg", logMsg);
		return new kafkaapigeeclient().execute(messageContext, null);
	}

	@Test
	void sendsEachMessageAsOneRecord(EmbeddedKafkaBroker broker) {
		assertEquals(ExecutionResult.SUCCESS, execute("first"));
		assertEquals(ExecutionResult.SUCCESS, execute("second"));
		// consumerProps sets auto.offset.reset to earliest, so records sent before subscribe are
		// still read.
		try (KafkaConsumer<Integer, String> consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps(broker, "test", false))) {
			consumer.subscribe(List.of("logmsgtopic"));
			List<String> values = new ArrayList<>();
			for (var record : KafkaTestUtils.getRecords(consumer, Duration.ofSeconds(30), 2)) {
				values.add(record.key() + " " + record.value());
			}
			// A null key prints as "null", and the single partition keeps the records in send
			// order.
			assertEquals(List.of("null first", "null second"), values);
		}
	}

	@Test
	void emptyMessageAbortsWithFault() {
		assertEquals("{\"fault\":{\"faultstring\":\"Log message is empty\"}}", execute("").getErrorResponse());
	}

	@Test
	void producerFailureSetsThreatVariables() {
		// Two million one-byte characters exceed the producer's default max.request.size of
		// 1048576 bytes.
		assertEquals(ExecutionResult.ABORT, execute("x".repeat(2_000_000)));
		// setProperty returns the embedded broker's address, which finally restores; the reserved
		// .invalid domain never resolves.
		String bootstrapServers = System.setProperty("bootstrap.servers", "broker.invalid:9092");
		try {
			assertEquals(ExecutionResult.ABORT, execute("lost"));
			assertEquals("Failed to construct kafka producer", messageContext.getVariable("threat_reason"));
		} finally {
			System.setProperty("bootstrap.servers", bootstrapServers);
		}
	}
}
