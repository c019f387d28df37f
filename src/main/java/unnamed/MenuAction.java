/*
 * Names three menu actions; no behaviour is attached to the constants here.
 */
package unnamed;

public enum MenuAction {
    ZILSESI,
    BILDIRIMSESI,
    ALARMSESI,

}
