/*
 * The cloud recording storage of the host's account: megabytes used of the quota.
 */
package us.zoom.proguard;

public class CmrStorageInfo {
    private final long usedMb;
    private final long quotaMb;

    public CmrStorageInfo(long usedMb, long quotaMb) {
        this.usedMb = usedMb;
        this.quotaMb = quotaMb;
    }

    @Override
    public String toString() {
        return usedMb + " MB of " + quotaMb + " MB used";
    }
}
