/*
 * Holds the custom payment broadcast permission name as a string constant.
 */
package in.white.sony.activebeats;

public final class Manifest {
    public static final class permission {
        public static final String PAYMENT_BROADCAST_PERMISSION="in.white.sony.activebeats.PAYMENT_BROADCAST_PERMISSION";
    }
}
