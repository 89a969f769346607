/* Stand-in for the Badges library (com.github.arturogutierrez), which no registry serves:
 * thrown when the launcher can't show a badge. */
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {
}
