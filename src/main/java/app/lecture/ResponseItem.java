/*
 * One poll responder and the answer chosen.
 */
package app.lecture;

public class ResponseItem {
    final String user, answer;

    public ResponseItem(String user, String answer) {
        this.user = user;
        this.answer = answer;
    }
}
