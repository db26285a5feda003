/*
 * Feeds JSON strings to PayloadParser.parseNotification and checks the result. An unknown smtSrc
 * gives null, while source values that differ only in letter case are both accepted. An unknown
 * type falls back to "simple", and each action button keeps only the settings given with it.
 */
package app.notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.NotificationAction;
import model.NotificationData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayloadParserTest {

    @Test
    public void sourceIsCheckedAndTypeFallsBackToSimple() {
        PayloadParser parser = new PayloadParser();
        // A source of "other" is rejected, so null is returned instead of data.
        assertNull(parser.parseNotification("{\"smtSrc\":\"other\",\"data\":{\"trid\":\"a\"}}", 1));
        // "Video" is not a known type, so the type becomes "simple".
        NotificationData data = parser.parseNotification("{\"smtSrc\":\"SMARTECH\",\"data\":{\"trid\":\"a\",\"type\":\"Video\"}}", 1);
        assertEquals("a", data.getTransactionId());
        assertEquals("simple", data.getType());
    }

    @Test
    public void eachButtonKeepsOnlyItsOwnSettings() {
        // The nested smtPayload layout with three buttons: a copy button with config, a snooze
        // button without config, and an open button.
        String payload = "{\"smtSrc\":\"Smartech\",\"smtPayload\":{\"trid\":\"b\",\"actionButton\":["
                + "{\"actionName\":\"Copy\",\"aTyp\":3,\"config\":{\"ctxt\":\"code\",\"oapp\":1}},"
                + "{\"actionName\":\"Later\",\"aTyp\":4},"
                + "{\"actionName\":\"Open\",\"aTyp\":1}]}}";
        NotificationData data = new PayloadParser().parseNotification(payload, 1);
        assertEquals(3, data.getActions().size());
        NotificationAction open = data.getActions().get(2);
        assertEquals("Open", open.getName());
        // The open button gets no copy text or launch type, even though the copy button before it
        // set both.
        assertNull(open.getCopyText());
        assertNull(open.getLaunchType());
        // A snooze button without config gets an interval of 0.
        assertEquals(Integer.valueOf(0), data.getActions().get(1).getSnoozeInterval());
    }
}
