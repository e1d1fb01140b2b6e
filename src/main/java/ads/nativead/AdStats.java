/*
 * Plain mutable record of one placement's ad counters, timestamps and rates; the rate fields are
 * stored as set by callers and are not derived from the counts here.
 */
package ads.nativead;

public class AdStats {
    public String placement;
    public String adType;
    public long loads;
    public long requests;
    public long impressions;
    public long clicks;
    public long timestamp;
    public long firstSeen;
    public long lastSeen;
    public long sessionId;
    public double costPerClick;
    public double revenue;
    public double fillRate;
    public double ctr;
    public double viewRate;
    public double ecpm;
}
