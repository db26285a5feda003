/*
 * One published resolution of a remote stream: its name and the Janus feed that carries it.
 */
package app.lecture;

class Resolution {
    final String id;
    final long sourceId;
    private RemotePublisher publisher;

    Resolution(String id, long sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    void setPublisher(RemotePublisher publisher) {
        this.publisher = publisher;
    }
}
