package rx.c.b;

import static org.junit.Assert.assertThrows;

import org.junit.Test;


import rx.observers.TestSubscriber;

public class b_2Test {

    @Test
    public void emitsOnceOnPositiveRequest() {
        TestSubscriber<String> subscriber = new TestSubscriber<>(0L);
        b_2<String> producer = new b_2<>(subscriber, "value");

        producer.request(0);
        subscriber.assertNoValues();
        producer.request(1);
        producer.request(1);
        subscriber.assertValues("value");
        subscriber.assertCompleted();

        assertThrows(IllegalArgumentException.class, () -> producer.request(-1));
    }
}
