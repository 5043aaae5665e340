/*
 * Stand-in for the carrier's SMS billing SDK, which cannot be had here. It charges nothing: every
 * payment request answers false (unpaid), unless a test's own call to setPaying(true) has made it
 * pay. No start, setting or file makes it pay.
 */
package billing.sdk;

import java.util.Hashtable;

public final class SmsBilling
{
    private static boolean paying;
    private static final Hashtable statuses=new Hashtable();

    /** For tests only. */
    public static void setPaying(boolean pay)
    {
        paying=pay;
    }

    public static boolean requestPayment(Object midlet,Object screen,String description,String gameCode,
                                         String channel,String itemCode,String version,int timeout)
    {
        return paying;
    }

    /** Records the status of an item code. */
    public static void setItemStatus(String itemCode,int status)
    {
        statuses.put(itemCode,new Integer(status));
    }
}
