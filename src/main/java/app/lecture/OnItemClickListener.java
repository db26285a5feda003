/*
 * Callback the remote video list calls with the item whose row was tapped.
 */
package app.lecture;

public interface OnItemClickListener {
    void onItemClick(final RemoteItem item);
}
