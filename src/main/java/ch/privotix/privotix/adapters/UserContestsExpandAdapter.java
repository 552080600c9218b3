/*
 * Declares an empty adapter class with no fields or methods.
 */
package ch.privotix.privotix.adapters;

public class UserContestsExpandAdapter {
}
