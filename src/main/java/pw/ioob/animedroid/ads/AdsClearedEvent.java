package pw.ioob.animedroid.ads;

/**
 * Posted when ads are to be taken off the screens that show them.
 */
public class AdsClearedEvent {
}
