/*
 * Prints a fixed version string to standard output, then exits.
 */
package me.wellevio.evolve;

public class GetVersionCode {
    public static void main(String[] args) {
        final String versionCode = "1.0.4";

        System.out.println(versionCode);
    }
}
