/*
 * Holds one shared delay setting, 300 by default, that any code may reassign.
 */
package app.constants;

public class AppConstants {

    public static int DELAY_MS = 300;
}
